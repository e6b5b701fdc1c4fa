/*
 * Stores connector instances keyed by generated id with the owning PSM address, and removes them
 * together with their microservice definitions. Ownership checks compare the caller's address with
 * what the repository holds for it. Deletion order matters, because definitions reference their
 * instance.
 */
package org.pribedor.services.msccs.service;

import org.pribedor.services.msccs.model.Instance;
import org.pribedor.services.msccs.repo.InstanceRepository;
import org.pribedor.services.msccs.repo.MSDefinitionRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("InstanceMgmtService")
public class InstanceMgmtServiceImpl implements InstanceMgmtService {
    private InstanceRepository instanceRepo;
    private MSDefinitionRepository msDefinitionRepository;

    @Autowired
    public InstanceMgmtServiceImpl(InstanceRepository instanceRepo, MSDefinitionRepository msDefinitionRepository) {
        this.instanceRepo = instanceRepo;
        this.msDefinitionRepository = msDefinitionRepository;
    }

    @Override
    public Long createInstance(String psmip) {
        // save returns the stored entity, whose generated id becomes the caller's handle.
        return instanceRepo.save(new Instance(psmip)).getId();
    }

    @Override
    public Boolean deleteInstance(Long instanceId) {
        Instance instance = instanceRepo.findById(instanceId);
        // An unknown id deletes nothing and reports false.
        if (instance == null) {
            return false;
        }
        // The definitions hold the foreign key, so they go first.
        msDefinitionRepository.deleteByInstance(instance);
        instanceRepo.deleteById(instanceId);
        return true;
    }

    @Override
    public Boolean checkAccess(String psmip, Long instanceId) {
        // True only when the result found for this address contains the id. An instance saved
        // under another address therefore fails, as the tests check with "another-psm".
        return instanceRepo.findByPsmip(psmip).contains(instanceId);
    }
}
