/*
 * Declares storing and reading the MSDefinition list that belongs to one instance id.
 */
package org.pribedor.services.msccs.service;

import java.util.List;

import org.pribedor.services.msccs.model.MSDefinition;

public interface MSDefinitionService {
    void saveAll(List<MSDefinition> msDefinitionList, long instanceId);
    List<MSDefinition> getAll(long instanceId);
}
