/*
 * Stand-in for the microservice controller library, which no registry serves: the storage
 * interface of microservice configurations, with the members this project calls.
 */
package org.adoxx.microservice.api.persistence;

import java.util.List;

import javax.json.JsonObject;

public interface PersistenceI {
    String saveMicroserviceConfiguration(JsonObject microserviceConfiguration) throws Exception;
    void updateMicroserviceConfiguration(String microserviceId, JsonObject microserviceConfiguration) throws Exception;
    void deleteMicroserviceConfiguration(String microserviceId) throws Exception;
    List<String> retrieveAllMicroservicesId() throws Exception;
    JsonObject retrieveMicroserviceConfiguration(String microserviceId) throws Exception;
    boolean existMicroserviceConfiguration(String microserviceId) throws Exception;
}
