/*
 * JPA entity storing one microservice configuration as a JSON string, keyed directly by the
 * microservice id; it is read, listed, saved and deleted through MSPersistenceRepository.
 */
package org.pribedor.services.msccs.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class MSPersistanceObject {

    public MSPersistanceObject() {

    }

    public MSPersistanceObject(String microserviceId, String microserviceConfigJsonString) {
        this.microserviceId = microserviceId;
        this.microserviceConfigJsonString = microserviceConfigJsonString;
    }

    /**
     * The key is supplied by the caller, not generated, so saving an object whose id already
     * exists updates that row instead of adding another.
     */
    @Id
    private String microserviceId;

    public String getMicroserviceId() {
        return microserviceId;
    }

    public String getMicroserviceConfigJsonString() {
        return microserviceConfigJsonString;
    }

    public void setMicroserviceId(String microserviceId) {
        this.microserviceId = microserviceId;
    }

    public void setMicroserviceConfigJsonString(String microserviceConfigJsonString) {
        this.microserviceConfigJsonString = microserviceConfigJsonString;
    }

    /**
     * LONGTEXT lets the whole configuration JSON fit in one column.
     */
    @Column(columnDefinition = "LONGTEXT")
    private String microserviceConfigJsonString;
}
