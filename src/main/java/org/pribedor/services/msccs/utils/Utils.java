package org.pribedor.services.msccs.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Utils {

    /**
     * Escapes a value for a double-quoted JSON or JavaScript string; null gives an empty string.
     * "/" is escaped too, so a value cannot close the page's script element.
     */
    public static String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': ret.append("\\\""); break;
                case '\\': ret.append("\\\\"); break;
                case '/': ret.append("\\/"); break;
                case '\n': ret.append("\\n"); break;
                case '\r': ret.append("\\r"); break;
                case '\t': ret.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        ret.append(String.format("\\u%04x", (int) c));
                    } else {
                        ret.append(c);
                    }
            }
        }
        return ret.toString();
    }

    public static byte[] toByteArray(InputStream is) throws Exception {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1;) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
