/*
 * Spring Data repository for Instance rows; Spring generates the implementation from the method
 * signatures and the JPQL query.
 */
package org.pribedor.services.msccs.repo;

import java.util.List;

import javax.transaction.Transactional;

import org.pribedor.services.msccs.model.Instance;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

public interface InstanceRepository extends Repository<Instance, Long> {

    Instance findById(Long id);

    /**
     * Returns only ids, not entities. psmip has no unique constraint, so the list may hold several
     * ids, or none when nothing matches.
     */
    @Query("select i.id from Instance i where i.psmip=?1")
    List<Long> findByPsmip(String psmip);

    Instance save(Instance instance);

    @Modifying
    @Transactional
    void deleteById(Long id);
}
