/*
 * Spring Data repository for MSPersistanceObject, giving lookup, listing, save and delete by the
 * string microservice id.
 */
package org.pribedor.services.msccs.repo;

import java.util.List;

import org.pribedor.services.msccs.model.MSPersistanceObject;
import org.springframework.data.repository.Repository;
import org.springframework.transaction.annotation.Transactional;

public interface MSPersistenceRepository extends Repository<MSPersistanceObject, String> {

    MSPersistanceObject findByMicroserviceId(String microserviceId);

    List<MSPersistanceObject> findAll();

    MSPersistanceObject save(MSPersistanceObject msPersistanceObject);

    /**
     * The derived delete loads and removes entities, so it needs an active transaction.
     */
    @Transactional
    void deleteByMicroserviceId(String microserviceId);
}
