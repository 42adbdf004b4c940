/*
 * STAND-IN services of the cloud back end (see CloudServer), registered by name.
 */
package cloud;

final class ClientServices {

    static void register() {
    }
}
