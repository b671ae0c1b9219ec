/*
 * Carries a request's parameter map, keeping the map it is given rather than a copy.
 */
package cameraconfig;

import java.util.Map;

public class RequestContext {
    public final Map parameters;

    public RequestContext(Map parameters) {
        this.parameters = parameters;
    }
}
