/*
 * Stand-in for the microservice controller library, which no registry serves: its shared settings.
 */
package org.adoxx.microservice.utils;

public class Utils {

    // Where uploaded files are written.
    public static String uploadFolder = System.getProperty("java.io.tmpdir");
}
