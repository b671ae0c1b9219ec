// Stands in for the device activity service's update request.
package location;

public class LocationRequestConfig {
    public String attributionTag;

    public LocationRequestConfig(long intervalMillis, boolean trigger, Object tag, Object clients, Object workSource, boolean metadata, Object context, long delayMillis, Object extra) {
    }
}
