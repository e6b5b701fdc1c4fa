/*
 * Serves POST /view/{instanceid}/{endpoint}. After the same IP and instance access check used by
 * the admin resource, it loads the instance's menu definitions. It renders the view.html template
 * with them, the MSC endpoint and the HTML-escaped endpoint segment. It also returns a submenu map
 * built from the definitions' menu names, whose key format depends on the adoxx.menuMod property.
 */
package org.pribedor.services.msccs.rest;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.pribedor.services.msccs.model.GenericServiceContent;
import org.pribedor.services.msccs.model.MSDefinition;
import org.pribedor.services.msccs.service.InstanceMgmtService;
import org.pribedor.services.msccs.service.MSDefinitionService;
import org.pribedor.services.msccs.utils.Utils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.util.HtmlUtils;

@Path("/view")
@Component
public final class PSMConnectorView {

    private static final Logger logger = LoggerFactory.getLogger(PSMConnectorView.class);

    private final InstanceMgmtService instances;
    private final MSDefinitionService msDefinitionService;
    private final Environment env;

    @Autowired
    public PSMConnectorView(MSDefinitionService msDefinitionService, InstanceMgmtService instances, Environment env) {
        this.msDefinitionService = msDefinitionService;
        this.instances = instances;
        this.env = env;
    }

    @POST
    @Path("/{instanceid}/{endpoint}")
    @Produces({"application/json"})
    @Consumes({"application/json"})
    public GenericServiceContent processRequest(@PathParam("instanceid") Long instanceid, @PathParam("endpoint") String endpoint, @Context HttpServletRequest servletRequest) throws Exception {

        // Unlike the admin resource, a refused request is not logged here.
        if (!instances.checkAccess(servletRequest.getRemoteAddr(), instanceid)) {
            return new GenericServiceContent("Not allowed!");
        }

        String mscEndpoint = env.getProperty("adoxx.mscEndpoint", "");
        // Only the exact value "true" switches the submenu key format; the default is "false".
        String menuMod = env.getProperty("adoxx.menuMod", "false");

        //Get current config
        HashMap<String, String> submenu = new HashMap<>();
        String json = "[";
        List<MSDefinition> msDefinitionList = msDefinitionService.getAll(instanceid);
        for (int i = 0; i < msDefinitionList.size(); i++) {
            MSDefinition msDefinition = msDefinitionList.get(i);
            // Uses the same unquoted-key, trailing-comma array format as the admin page, with each
            // value escaped by Utils.escapeJson.
            json += "{ menuName: \"" + Utils.escapeJson(msDefinition.getMenuName()) + "\", microserviceId: \"" + Utils.escapeJson(msDefinition.getMicroserviceId()) + "\", operationId: \"" + Utils.escapeJson(msDefinition.getOperationId()) + "\", microserviceInputJSON: \"" + Utils.escapeJson(msDefinition.getMicroserviceInputJSON()) + "\", microserviceOutputAdaptAlg: \"" + Utils.escapeJson(msDefinition.getMicroserviceOutputAdaptAlg()) + "\" }, ";
            if (menuMod.equals("true")) {
                // With menuMod on, "Run Check" gets the key "MSCConnectorService?view=Run Check".
                submenu.put("MSCConnectorService?view=" + msDefinition.getMenuName(), msDefinition.getMenuName());
            } else {
                // Otherwise spaces become underscores, so "Run Check" gets the key "Run_Check".
                submenu.put(msDefinition.getMenuName().replace(" ", "_"), msDefinition.getMenuName());
            }
        }
        json += "]";

        // The endpoint path segment is HTML-escaped before it is placed into %VIEW%; null becomes
        // an empty string.
        String view = endpoint == null ? "" : HtmlUtils.htmlEscape(endpoint);
        String viewHtml = new String(Utils.toByteArray(this.getClass().getResourceAsStream("view.html")), "UTF-8");
        viewHtml = viewHtml.replace("%CONFIG%", json).replace("%MSCENDPOINT%", mscEndpoint).replace("%VIEW%", view);
        // The submenu map is returned together with the filled page.
        return new GenericServiceContent(viewHtml, submenu);
        
    }
}
