// Stands in for the device activity service's version constant.
package location;

public final class ActivityVersion {
    public static final int VALUE = 1;
}
