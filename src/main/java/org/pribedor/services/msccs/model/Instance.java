/*
 * JPA entity for one connector instance, holding a generated id and a psmip string;
 * InstanceRepository.findByPsmip returns the ids of instances with a given psmip, and MSDefinition
 * rows point to it.
 */
package org.pribedor.services.msccs.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Instance {

    public Instance() {

    }

    public Instance(String psmip) {
        this.psmip = psmip;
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

    public String getPsmip() {
        return psmip;
    }

    public void setPsmip(String psmip) {
        this.psmip = psmip;
    }

    @Column
    private String psmip;

}
