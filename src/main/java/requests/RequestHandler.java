/*
 * Takes a request context and reports whether it was accepted; RequestControl completes its future
 * with that answer.
 */
package requests;

import cameraconfig.RequestContext;

public interface RequestHandler {
    boolean handleRequest(RequestContext requestContext);
}
