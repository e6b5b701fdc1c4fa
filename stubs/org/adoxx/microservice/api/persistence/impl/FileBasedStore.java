/*
 * Stand-in for the microservice controller library, which no registry serves: keeps each
 * configuration as <id>.json in one folder.
 */
package org.adoxx.microservice.api.persistence.impl;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonObject;

import org.adoxx.microservice.api.persistence.PersistenceI;

public class FileBasedStore implements PersistenceI {

    private final File folder;

    public FileBasedStore(String folder) {
        this.folder = new File(folder);
    }

    private File file(String microserviceId) {
        return new File(folder, microserviceId + ".json");
    }

    public String saveMicroserviceConfiguration(JsonObject microserviceConfiguration) throws Exception {
        String id = UUID.randomUUID().toString();
        updateMicroserviceConfiguration(id, microserviceConfiguration);
        return id;
    }

    public void updateMicroserviceConfiguration(String microserviceId, JsonObject microserviceConfiguration) throws Exception {
        folder.mkdirs();
        Files.write(file(microserviceId).toPath(), microserviceConfiguration.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void deleteMicroserviceConfiguration(String microserviceId) throws Exception {
        Files.deleteIfExists(file(microserviceId).toPath());
    }

    public List<String> retrieveAllMicroservicesId() throws Exception {
        List<String> ret = new ArrayList<>();
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".json")) {
                ret.add(names[i].substring(0, names[i].length() - ".json".length()));
            }
        }
        return ret;
    }

    public JsonObject retrieveMicroserviceConfiguration(String microserviceId) throws Exception {
        if (!existMicroserviceConfiguration(microserviceId)) {
            throw new Exception("No configuration stored for the microservice " + microserviceId);
        }
        try (Reader reader = Files.newBufferedReader(file(microserviceId).toPath(), StandardCharsets.UTF_8)) {
            return Json.createReader(reader).readObject();
        }
    }

    public boolean existMicroserviceConfiguration(String microserviceId) throws Exception {
        return file(microserviceId).isFile();
    }
}
