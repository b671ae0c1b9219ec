/*
 * Names a payload's encoding; the store tests use "proto".
 */
package encoding;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
