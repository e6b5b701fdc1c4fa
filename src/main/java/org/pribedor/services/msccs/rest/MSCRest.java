/*
 * Exposes the shared MicroserviceController singleton over HTTP under /msc and stores uploaded
 * files. Each endpoint parses its body and calls the controller inside an Action. It then hands
 * that Action to reply, so any exception becomes a status 1 reply instead of escaping to the
 * container. All endpoints act on the one controller state, so a microservice created by one
 * request is seen by the next.
 */
package org.pribedor.services.msccs.rest;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.adoxx.microservice.api.MicroserviceController;
import org.adoxx.microservice.utils.Utils;
import org.springframework.stereotype.Component;

/**
 * REST face of the shared microservice controller. Every reply is {"status": 0, "data": ...}, or
 * {"status": 1, "error": "..."} when the controller fails.
 */
@javax.ws.rs.Path("/msc")
@Produces("application/json")
@Component
public final class MSCRest {

    /**
     * Lets each endpoint pass its work to reply as a lambda, so one try/catch covers parsing, the
     * controller call and file I/O alike.
     */
    private interface Action {
        JsonValue run() throws Exception;
    }

    @POST
    @javax.ws.rs.Path("/createMicroservice")
    public String createMicroservice(String configuration) {
        // The new microservice id comes back as a JSON string in data. Malformed or non-object
        // configuration text throws inside readObject, which also yields status 1.
        return reply(() -> Json.createValue(MicroserviceController.unique().createMicroservice(readObject(configuration))));
    }

    @POST
    @javax.ws.rs.Path("/updateMicroservice/{microserviceId}")
    public String updateMicroservice(@PathParam("microserviceId") String microserviceId, String configuration) {
        return reply(() -> {
            MicroserviceController.unique().updateMicroservice(microserviceId, readObject(configuration));
            // Gives data an explicit JSON null, since JsonObjectBuilder.add rejects a Java null.
            return JsonValue.NULL;
        });
    }

    @POST
    @javax.ws.rs.Path("/deleteMicroservice/{microserviceId}")
    public String deleteMicroservice(@PathParam("microserviceId") String microserviceId) {
        return reply(() -> {
            MicroserviceController.unique().deleteMicroservice(microserviceId);
            return JsonValue.NULL;
        });
    }

    @GET
    @javax.ws.rs.Path("/retrieveAllMicroservices")
    public String retrieveAllMicroservices() {
        return reply(() -> MicroserviceController.unique().retrieveAllMicroservices());
    }

    @POST
    @javax.ws.rs.Path("/callMicroservice/{microserviceId}/{operationId}")
    public String callMicroservice(@PathParam("microserviceId") String microserviceId, @PathParam("operationId") String operationId, String input) {
        return reply(() -> MicroserviceController.unique().callMicroservice(microserviceId, operationId, readObject(input)));
    }

    @POST
    @javax.ws.rs.Path("/uploadLocalFile/{fileName}")
    public String uploadLocalFile(@PathParam("fileName") String fileName, byte[] content) {
        return reply(() -> {
            // The name is resolved under the upload folder and missing parent folders are created.
            // An existing file of that name is overwritten, and the reply's data is the resulting
            // path.
            Path file = Paths.get(Utils.uploadFolder, fileName);
            Files.createDirectories(file.getParent());
            Files.write(file, content);
            return Json.createValue(file.toString());
        });
    }

    private static JsonObject readObject(String json) {
        return Json.createReader(new StringReader(json)).readObject();
    }

    private static String reply(Action action) {
        try {
            return Json.createObjectBuilder().add("status", 0).add("data", action.run()).build().toString();
        } catch (Exception ex) {
            // String.valueOf turns a null exception message into the text "null", because add also
            // rejects a null string.
            return Json.createObjectBuilder().add("status", 1).add("error", String.valueOf(ex.getMessage())).build().toString();
        }
    }
}
