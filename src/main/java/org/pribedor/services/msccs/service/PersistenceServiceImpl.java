/*
 * Implements the PersistenceI contract by storing each microservice configuration as a JSON string
 * in a repository row keyed by a microservice id. Saving makes a new random UUID id, and updating
 * saves a fresh row object under the caller's id. Retrieval looks the row up by id and parses the
 * stored string back into a JsonObject. Listing collects the id of every stored row, and the
 * existence check runs the same id lookup.
 */
package org.pribedor.services.msccs.service;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonObject;

import org.adoxx.microservice.api.persistence.PersistenceI;
import org.pribedor.services.msccs.model.MSPersistanceObject;
import org.pribedor.services.msccs.repo.MSPersistenceRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("PersistenceService")
public class PersistenceServiceImpl implements PersistenceI {

    private MSPersistenceRepository msPersistenceRepository;

    @Autowired
    public PersistenceServiceImpl(MSPersistenceRepository msPersistenceRepository) {
        this.msPersistenceRepository = msPersistenceRepository;
    }

    public String saveMicroserviceConfiguration(JsonObject microserviceConfiguration) throws Exception {
        // A new random UUID is made on each call, so saving the same configuration twice yields
        // two separate entries with different ids.
        String id = UUID.randomUUID().toString();
        msPersistenceRepository.save(new MSPersistanceObject(id, microserviceConfiguration.toString()));
        return id;
    }

    public void updateMicroserviceConfiguration(String microserviceId, JsonObject microserviceConfiguration) throws Exception {
        // Builds a new object from the caller's id and the serialized JSON rather than loading and
        // changing a stored row.
        msPersistenceRepository.save(new MSPersistanceObject(microserviceId, microserviceConfiguration.toString()));
    }

    public void deleteMicroserviceConfiguration(String microserviceId) throws Exception {
        msPersistenceRepository.deleteByMicroserviceId(microserviceId);
    }

    /**
     * Keeps the repository's order and returns an empty list when nothing is stored.
     */
    public List<String> retrieveAllMicroservicesId() throws Exception {
        List<String> ret = new ArrayList<>();
        List<MSPersistanceObject> msPersistanceObjectList = msPersistenceRepository.findAll();
        for(MSPersistanceObject msPersistanceObject: msPersistanceObjectList){
            ret.add(msPersistanceObject.getMicroserviceId());
        }
        return ret;
    }

    public JsonObject retrieveMicroserviceConfiguration(String microserviceId) throws Exception {
        MSPersistanceObject msPersistanceObject = msPersistenceRepository.findByMicroserviceId(microserviceId);
        // An unknown id raises a checked Exception instead of returning null, so callers that
        // cannot accept that can call existMicroserviceConfiguration first.
        if(msPersistanceObject == null){
            throw new Exception("Impossible to retrive the configuration for the service " + microserviceId);
        }
        // The stored text is parsed with javax.json, and readObject throws if the string is not a
        // JSON object.
        return Json.createReader(new StringReader(msPersistanceObject.getMicroserviceConfigJsonString())).readObject();
    }

    public boolean existMicroserviceConfiguration(String microserviceId) throws Exception {
        return msPersistenceRepository.findByMicroserviceId(microserviceId) != null;
    }
}
