/*
 * Holds a value and an optional description, and the one-argument constructor leaves description
 * null.
 */
package app.receipt;

public final class SimpleParam {
    public String description;
    public String value;

    public SimpleParam(String value) {
        this.value = value;
    }
     public SimpleParam(String value, String description) {
        this.value = value;
        this.description=description;
    }
}
