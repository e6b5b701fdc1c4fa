/*
 * Spring Data repository for MSDefinition rows, used to list, save and remove the menu entries
 * that belong to an instance.
 */
package org.pribedor.services.msccs.repo;

import java.util.List;

import org.pribedor.services.msccs.model.Instance;
import org.pribedor.services.msccs.model.MSDefinition;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;
import org.springframework.transaction.annotation.Transactional;

public interface MSDefinitionRepository extends Repository<MSDefinition, Long> {

    MSDefinition findById(Long id);

    /**
     * Selects by the id of the joined Instance, so callers need only the numeric instance id, not
     * a loaded Instance.
     */
    @Query("select msDefinition from MSDefinition msDefinition join msDefinition.instance i where i.id = ?1")
    List<MSDefinition> findByInstanceId(long instanceId);
    
    @Modifying
    @Transactional
    @Query("delete from MSDefinition where instance=?1")
    void deleteByInstance(Instance instance);

    List<MSDefinition> findAll();

    MSDefinition save(MSDefinition msDefinition);

    void deleteById(Long id);
}
