/*
 * Stand-in for the microservice controller library, which no registry serves. It keeps
 * configurations such as {"name": "...", "operations": {"<operationId>": {...}}} through its
 * persistence handler and, having no connectors to other services, answers a call of an operation
 * with the call's input.
 */
package org.adoxx.microservice.api;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.adoxx.microservice.api.log.LogManager;
import org.adoxx.microservice.api.persistence.PersistenceI;

public class MicroserviceController {

    private static final MicroserviceController unique = new MicroserviceController();

    private PersistenceI persistenceHandler;

    public static MicroserviceController unique() {
        return unique;
    }

    public void setPersistenceHandler(PersistenceI persistenceHandler) {
        this.persistenceHandler = persistenceHandler;
    }

    public String createMicroservice(JsonObject configuration) throws Exception {
        return persistenceHandler.saveMicroserviceConfiguration(configuration);
    }

    public void updateMicroservice(String microserviceId, JsonObject configuration) throws Exception {
        checkExists(microserviceId);
        persistenceHandler.updateMicroserviceConfiguration(microserviceId, configuration);
    }

    public void deleteMicroservice(String microserviceId) throws Exception {
        checkExists(microserviceId);
        persistenceHandler.deleteMicroserviceConfiguration(microserviceId);
    }

    public JsonObject retrieveAllMicroservices() throws Exception {
        JsonObjectBuilder all = Json.createObjectBuilder();
        for (String microserviceId : persistenceHandler.retrieveAllMicroservicesId()) {
            all.add(microserviceId, persistenceHandler.retrieveMicroserviceConfiguration(microserviceId));
        }
        return all.build();
    }

    public JsonObject callMicroservice(String microserviceId, String operationId, JsonObject input) throws Exception {
        checkExists(microserviceId);
        JsonObject operations = persistenceHandler.retrieveMicroserviceConfiguration(microserviceId).getJsonObject("operations");
        if (operations == null || !operations.containsKey(operationId)) {
            throw new Exception("The microservice " + microserviceId + " has no operation " + operationId);
        }
        LogManager.unique().log("Called microservice " + microserviceId + " operation " + operationId + " with input " + input);
        return input;
    }

    private void checkExists(String microserviceId) throws Exception {
        if (!persistenceHandler.existMicroserviceConfiguration(microserviceId)) {
            throw new Exception("Unknown microservice " + microserviceId);
        }
    }
}
