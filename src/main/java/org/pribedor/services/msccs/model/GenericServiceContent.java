/*
 * Holds a page reply: its content string and an optional submenu map from entry key to shown
 * label.
 */
package org.pribedor.services.msccs.model;

import java.util.HashMap;

/**
 * The answer shown by the PSM: the page content and, for views, the submenu entries.
 */
public class GenericServiceContent {

    private String content;
    private HashMap<String, String> submenu;

    /**
     * Leaves submenu null, so getSubmenu returns null rather than an empty map.
     */
    public GenericServiceContent(String content) {
        this.content = content;
    }

    public GenericServiceContent(String content, HashMap<String, String> submenu) {
        this.content = content;
        this.submenu = submenu;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getSubmenu() {
        return submenu;
    }
}
