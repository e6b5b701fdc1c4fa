/*
 * Configures the Jersey application when Spring builds this component: it registers the REST
 * resources and a response filter, and it sets up the shared microservice controller before the
 * MSCRest resource is registered. initMSC reads three optional properties: the definition folder,
 * the upload folder and the log file. A relative value is resolved against the folder returned by
 * getWorkingFolder. An empty definition folder makes the controller use the injected
 * database-backed persistence instead of files.
 */
package org.pribedor.services.msccs;

import java.io.File;

import org.adoxx.microservice.api.MicroserviceController;
import org.adoxx.microservice.api.log.LogManager;
import org.adoxx.microservice.api.log.impl.FileBasedLogSaver;
import org.adoxx.microservice.api.persistence.PersistenceI;
import org.adoxx.microservice.api.persistence.impl.FileBasedStore;
import org.adoxx.microservice.utils.Utils;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class JerseyConfig extends ResourceConfig {

    @Autowired
    public JerseyConfig(PersistenceI persistenceService, Environment env) throws Exception {

        register(org.pribedor.services.msccs.rest.PSMConnectorAdmin.class);
        register(org.pribedor.services.msccs.rest.PSMConnectorMgmt.class);
        register(org.pribedor.services.msccs.rest.PSMConnectorView.class);

        // Runs before MSCRest is registered, so the controller singleton already has its
        // persistence handler when that resource is added.
        initMSC(persistenceService, env);
        register(org.pribedor.services.msccs.rest.MSCRest.class);

        register(CORSResponseFilter.class);
    }

    private void initMSC(PersistenceI persistenceService, Environment env) throws Exception {

        String workingFolder = getWorkingFolder();

        String microservicesDefinitionFolder = env.getProperty("adoxx.microservicesDefinitionFolder", "");
        // A non-empty property selects file storage. For example, with working folder "/opt/app/"
        // the value "defs/" becomes "/opt/app/defs/", while "/data/defs" is used as given.
        if (!microservicesDefinitionFolder.isEmpty()) {
            if (!microservicesDefinitionFolder.startsWith("/")) {
                microservicesDefinitionFolder = workingFolder + microservicesDefinitionFolder;
            }
            MicroserviceController.unique().setPersistenceHandler(
                    new FileBasedStore(microservicesDefinitionFolder) //sets the directory of the file based storage. (if the path is not absolute, the directory is relative to the working folder)
            );
        } else {
            // "DB" is only the label printed below; the actual store is the injected PersistenceI.
            microservicesDefinitionFolder = "DB";
            MicroserviceController.unique().setPersistenceHandler(persistenceService);
        }

        String uploadFolder = env.getProperty("adoxx.uploadFolder", "");
        // When empty, Utils.uploadFolder is left at whatever value it already holds, and the empty
        // string is printed.
        if (!uploadFolder.isEmpty()) {
            if (!uploadFolder.startsWith("/")) {
                uploadFolder = workingFolder + uploadFolder;
            }
            Utils.uploadFolder = uploadFolder;
        }

        String logFileName = env.getProperty("adoxx.logFileName", "");
        // When empty, no log handler is set here and LogManager keeps its current one.
        if (!logFileName.isEmpty()) {
            if (!logFileName.startsWith("/")) {
                logFileName = workingFolder + logFileName;
            }
            LogManager.unique().setLogHandler(new FileBasedLogSaver(logFileName));
        }

        System.out.println("MICROSERVICE CONFIGURATION DEFINITION FOLDER: " + microservicesDefinitionFolder);
        System.out.println("MICROSERVICE CONFIGURATION UPLOADS FOLDER: " + uploadFolder);
        System.out.println("MICROSERVICE CONFIGURATION LOG FILE: " + logFileName);
    }

    /**
     * Derives the folder that holds the running code and ends it with "/". For a jar at
     * "/opt/app/x.jar" the result is "/opt/app/". For a class directory "/opt/app/classes/", the
     * trailing "/" is dropped first, giving "/opt/app/". If that folder is not writable, the JVM
     * temp directory plus "/" is used. Any failure is rethrown as ExceptionInInitializerError.
     */
    private static String getWorkingFolder() {
        try {
            String baseFolder = JerseyConfig.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();//the folder of the engine jar
            if (new File(baseFolder).isDirectory()) {
                // Drops the last character, which is taken to be the trailing slash, so the next
                // step cuts at the parent folder rather than at the directory itself.
                baseFolder = baseFolder.substring(0, baseFolder.length() - 1);
            }
            baseFolder = baseFolder.substring(0, baseFolder.lastIndexOf("/") + 1);

            if (!new File(baseFolder).canWrite()) {
                baseFolder = System.getProperty("java.io.tmpdir") + "/";
            }
            return baseFolder;
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }
}
