/*
 * Lets a PSM create connector instances owned by its remote address and delete them. Both calls go
 * to InstanceMgmtService, and the address seen on the request is the only proof of ownership. A
 * new instance's id is what the caller later uses in admin and view paths.
 */
package org.pribedor.services.msccs.rest;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.pribedor.services.msccs.service.InstanceMgmtService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates and deletes the connector instances of the calling PSM, known by its remote address.
 */
@Path("/mgmt")
@Component
public final class PSMConnectorMgmt {

    private final InstanceMgmtService instances;

    @Autowired
    public PSMConnectorMgmt(InstanceMgmtService instances) {
        this.instances = instances;
    }

    @POST
    @Path("/create")
    @Produces("application/json")
    public Long create(@Context HttpServletRequest servletRequest) {
        // The remote address is stored as the owner and the generated id is returned.
        return instances.createInstance(servletRequest.getRemoteAddr());
    }

    /**
     * The && short-circuits, so an unknown id or a foreign address gives false before anything is
     * deleted.
     */
    @POST
    @Path("/delete/{instanceid}")
    @Produces("application/json")
    public Boolean delete(@PathParam("instanceid") Long instanceid, @Context HttpServletRequest servletRequest) {
        // Only the address that created the instance may delete it.
        return instances.checkAccess(servletRequest.getRemoteAddr(), instanceid) && instances.deleteInstance(instanceid);
    }
}
