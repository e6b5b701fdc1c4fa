/*
 * Stand-in for the microservice controller library, which no registry serves: the shared log,
 * written to standard output until a log handler is set.
 */
package org.adoxx.microservice.api.log;

import org.adoxx.microservice.api.log.impl.FileBasedLogSaver;

public class LogManager {

    private static final LogManager unique = new LogManager();

    private FileBasedLogSaver logHandler;

    public static LogManager unique() {
        return unique;
    }

    public void setLogHandler(FileBasedLogSaver logHandler) {
        this.logHandler = logHandler;
    }

    public void log(String message) throws Exception {
        if (logHandler == null) {
            System.out.println(message);
        } else {
            logHandler.save(message);
        }
    }
}
