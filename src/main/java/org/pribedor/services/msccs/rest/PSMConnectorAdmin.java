/*
 * Serves POST /admin/{instanceid}/{endpoint}. The remote IP and instance id are checked first
 * through InstanceMgmtService. A request whose "save" parameter is "true" replaces the instance's
 * menu definitions with the JSON array in "config" and returns fixed-marker text. Any other
 * request renders the admin page from the classpath template admin.html. That page is filled with
 * the instance's current definitions and the configured MSC endpoint.
 */
package org.pribedor.services.msccs.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.pribedor.services.msccs.model.GenericRequest;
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

@Path("/admin")
@Component
public final class PSMConnectorAdmin {

    private static final Logger logger = LoggerFactory.getLogger(PSMConnectorAdmin.class);

    private final InstanceMgmtService instances;
    private final MSDefinitionService msDefinitionService;
    private final Environment env;

    @Autowired
    public PSMConnectorAdmin(MSDefinitionService msDefinitionService, InstanceMgmtService instances, Environment env) {
        this.msDefinitionService = msDefinitionService;
        this.instances = instances;
        this.env = env;
    }

    @POST
    @Path("/{instanceid}/{endpoint}")
    @Produces("application/json")
    public GenericServiceContent processAdmin(GenericRequest request, @PathParam("instanceid") Long instanceid, @PathParam("endpoint") String endpoint, @Context HttpServletRequest servletRequest) throws Exception {

        // Access is denied before any property or data is read; the response is a plain "Not
        // allowed!" content, not an HTTP error status.
        if (!instances.checkAccess(servletRequest.getRemoteAddr(), instanceid)) {
            logger.error("API call to instance with invalid IP detected. Enable debug log for more information...");
            // The request IP and instance id appear only at debug level.
            logger.debug("Request IP: " + servletRequest.getRemoteAddr() + " Instanceid: " + instanceid);
            return new GenericServiceContent("Not allowed!");
        }

        String mscEndpoint = env.getProperty("adoxx.mscEndpoint", "");

        //check for save
        if (request != null && request.getParams() != null && request.getParams().get("save") != null && ((String) request.getParams().get("save")).equals("true")) {
            try {
                String configJson = (String) request.getParams().get("config");
                if (configJson == null) {
                    throw new Exception("parameter config required");
                }

                ObjectMapper objectMapper = new ObjectMapper();
                // "config" must hold a JSON array of MSDefinition objects; Jackson maps its fields
                // to the entity setters.
                List<MSDefinition> msDefinitionList = Arrays.asList(objectMapper.readValue(configJson, MSDefinition[].class));
                // The parsed list and the instance id are handed to MSDefinitionService.saveAll.
                msDefinitionService.saveAll(msDefinitionList, instanceid);

            } catch (Exception ex) {
                logger.error("ERROR", ex);
                // The exception message is wrapped between fixed start and end marker lines, so a
                // client can pick out the message.
                return new GenericServiceContent("ERROR_UNIQUE_ID_a2317769-1bc0-429a-b97f-5c866c863894\n" + ex.getMessage() + "\nERROR_END_UNIQUE_ID_a2317769-1bc0-429a-b97f-5c866c863894");
            }
            // Success returns only the fixed OK marker.
            return new GenericServiceContent("OK_UNIQUE_ID_a2317769-1bc0-429a-b97f-5c866c863894");
        }

        //Get current config
        String json = "[";
        List<MSDefinition> msDefinitionList = msDefinitionService.getAll(instanceid);
        for (int i = 0; i < msDefinitionList.size(); i++) {
            MSDefinition msDefinition = msDefinitionList.get(i);
            json += "{ menuName: \"" + Utils.escapeJson(msDefinition.getMenuName()) + "\", microserviceId: \"" + Utils.escapeJson(msDefinition.getMicroserviceId()) + "\", operationId: \"" + Utils.escapeJson(msDefinition.getOperationId()) + "\", microserviceInputJSON: \"" + Utils.escapeJson(msDefinition.getMicroserviceInputJSON()) + "\", microserviceOutputAdaptAlg: \"" + Utils.escapeJson(msDefinition.getMicroserviceOutputAdaptAlg()) + "\" }, ";
        }
        json += "]";
        
        // admin.html is read from the classpath next to this class, and its %CONFIG% and
        // %MSCENDPOINT% placeholders are replaced.
        String adminHtml = new String(Utils.toByteArray(this.getClass().getResourceAsStream("admin.html")), "UTF-8");
        adminHtml = adminHtml.replace("%CONFIG%", json).replace("%MSCENDPOINT%", mscEndpoint);
        return new GenericServiceContent(adminHtml);
    }
}
