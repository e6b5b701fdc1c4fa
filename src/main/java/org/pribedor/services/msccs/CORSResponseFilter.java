/*
 * Adds the same three CORS headers to every response, whatever the request, so browsers at any
 * origin may read the replies.
 */
package org.pribedor.services.msccs;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Lets the pages shown inside the PSM, served from any origin, call these endpoints.
 */
public class CORSResponseFilter implements ContainerResponseFilter {

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        MultivaluedMap<String, Object> headers = responseContext.getHeaders();
        headers.add("Access-Control-Allow-Origin", "*");
        // OPTIONS and Content-Type are listed because a JSON POST makes the browser send a
        // preflight OPTIONS request first.
        headers.add("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
        headers.add("Access-Control-Allow-Headers", "Content-Type");
    }
}
