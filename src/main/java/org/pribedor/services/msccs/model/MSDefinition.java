/*
 * JPA entity for one configured menu entry. It ties a microservice id and operation id to the
 * input JSON and output-adaptation text used with them, and links the entry to one Instance.
 * PSMConnectorAdmin fills these objects from a JSON array through Jackson and serialises them back
 * into the admin and view pages. Rows are looked up and bulk-deleted per instance through
 * MSDefinitionRepository.
 */
package org.pribedor.services.msccs.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public final class MSDefinition {

    /**
     * The no-argument constructor and setters let JPA, and Jackson in PSMConnectorAdmin, create
     * and populate instances.
     */
    public MSDefinition() {

    }

    /**
     * Leaves id at 0 so a generated value is assigned when the entity is first persisted.
     */
    public MSDefinition(String menuName, String microserviceId, String operationId, String microserviceInputJSON, String microserviceOutputAdaptAlg, Instance instance) {
        this.menuName = menuName;
        this.microserviceId = microserviceId;
        this.operationId = operationId;
        this.microserviceInputJSON = microserviceInputJSON;
        this.microserviceOutputAdaptAlg = microserviceOutputAdaptAlg;
        this.instance = instance;
    }

    @Id
    @GeneratedValue
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMicroserviceId() {
        return microserviceId;
    }

    public void setMicroserviceId(String microserviceId) {
        this.microserviceId = microserviceId;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getMicroserviceInputJSON() {
        return microserviceInputJSON;
    }

    public void setMicroserviceInputJSON(String microserviceInputJSON) {
        this.microserviceInputJSON = microserviceInputJSON;
    }

    public String getMicroserviceOutputAdaptAlg() {
        return microserviceOutputAdaptAlg;
    }

    public void setMicroserviceOutputAdaptAlg(String microserviceOutputAdaptAlg) {
        this.microserviceOutputAdaptAlg = microserviceOutputAdaptAlg;
    }

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }
    /**
     * menuName, microserviceInputJSON and microserviceOutputAdaptAlg are declared MEDIUMTEXT. The
     * other string columns keep the JPA default length of 255.
     */
    @Column(columnDefinition = "MEDIUMTEXT")
    private String menuName;

    @Column
    private String microserviceId;

    @Column
    private String operationId;

    @Column(columnDefinition = "MEDIUMTEXT")
    private String microserviceInputJSON;

    @Column(columnDefinition = "MEDIUMTEXT")
    private String microserviceOutputAdaptAlg;

    /**
     * Many definitions can reference the same Instance; MSDefinitionRepository joins on this link
     * to list them by instance id and to delete them by instance.
     */
    @ManyToOne
    private Instance instance;
}
