/*
 * STAND-IN services of the cloud back end (see CloudServer), registered by name.
 */
package cloud;

final class EagleServices {

    static void register() {
    }
}
