/*
 * Stores microservice definitions per instance. saveAll looks up the instance by id, clears its
 * old definitions, then saves each given definition linked to that instance. getAll reads the
 * definitions back by instance id.
 */
package org.pribedor.services.msccs.service;

import java.util.List;

import org.pribedor.services.msccs.model.Instance;
import org.pribedor.services.msccs.model.MSDefinition;
import org.pribedor.services.msccs.repo.InstanceRepository;
import org.pribedor.services.msccs.repo.MSDefinitionRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("MSDefinitionService")
public class MSDefinitionServiceImpl implements MSDefinitionService {
    private InstanceRepository instanceRepo;
    private MSDefinitionRepository msDefinitionRepository;

    @Autowired
    public MSDefinitionServiceImpl(MSDefinitionRepository msDefinitionRepository, InstanceRepository instanceRepo) {
        this.instanceRepo = instanceRepo;
        this.msDefinitionRepository = msDefinitionRepository;
    }

    @Override
    public void saveAll(List<MSDefinition> msDefinitionList, long instanceId) {
        // The instance found here is used both to delete the old rows and to link each new row.
        Instance instance = instanceRepo.findById(instanceId);
        // replace the instance's existing definitions with the given list
        msDefinitionRepository.deleteByInstance(instance);
        // Each definition gets its instance set before it is saved, so an empty list leaves the
        // instance with no definitions.
        for (int i = 0; i < msDefinitionList.size(); i++) {
            MSDefinition msDefinition = msDefinitionList.get(i);
            msDefinition.setInstance(instance);
            msDefinitionRepository.save(msDefinition);
        }
    }

    @Override
    public List<MSDefinition> getAll(long instanceId) {
        // Queries by the numeric id directly, without loading the Instance first as saveAll does.
        return msDefinitionRepository.findByInstanceId(instanceId);
    }
}
