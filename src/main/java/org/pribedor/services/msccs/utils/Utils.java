/*
 * Static helpers: escapeJson for embedding text in page scripts (a quote becomes \" and "a/b"
 * becomes a\/b) and a stream reader.
 */
package org.pribedor.services.msccs.utils;

import java.io.InputStream;

import org.springframework.util.StreamUtils;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

public class Utils {

    /**
     * Escapes a value for a double-quoted JSON or JavaScript string; null gives an empty string.
     * "/" is escaped too, so a value cannot close the page's script element.
     */
    public static String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        return new String(JsonStringEncoder.getInstance().quoteAsString(value)).replace("/", "\\/");
    }

    public static byte[] toByteArray(InputStream is) throws Exception {
        // Try-with-resources closes the caller's stream even when copying fails, so the stream
        // cannot be reused afterwards.
        try (InputStream in = is) {
            return StreamUtils.copyToByteArray(in);
        }
    }
}
