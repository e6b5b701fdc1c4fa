/*
 * Declares a single operation for recording one LogMessage.
 */
package org.pribedor.services.msccs.service.logging;

import org.pribedor.services.msccs.model.LogMessage;

public interface LoggingService {
    void logMessage(LogMessage message);
}
