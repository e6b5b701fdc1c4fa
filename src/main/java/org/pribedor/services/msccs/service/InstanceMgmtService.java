/*
 * Declares instance creation, deletion and access checks for a psmip value.
 */
package org.pribedor.services.msccs.service;

public interface InstanceMgmtService {
    Long createInstance(String psmip);
    Boolean deleteInstance(Long instanceId);
    Boolean checkAccess(String psmip, Long instanceId);
}
