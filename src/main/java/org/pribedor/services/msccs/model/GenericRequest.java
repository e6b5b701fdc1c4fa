/*
 * Carries the params object of a posted JSON body as a map, which stays null when the body has no
 * params key.
 */
package org.pribedor.services.msccs.model;

import java.util.HashMap;

/**
 * A request posted by the PSM, read from {"params": {...}}.
 */
public class GenericRequest {

    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
