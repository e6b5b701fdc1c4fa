/*
 * Stand-in for the microservice controller library, which no registry serves: appends each log
 * line to one file.
 */
package org.adoxx.microservice.api.log.impl;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileBasedLogSaver {

    private final String fileName;

    public FileBasedLogSaver(String fileName) {
        this.fileName = fileName;
    }

    public synchronized void save(String line) throws Exception {
        Files.write(Paths.get(fileName), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
