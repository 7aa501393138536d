/*
 * Maps each property name of the JSON pages object to its Page.
 */
package net.lanneza.pt.onlineDics.wictionary.models;

import java.util.Map;

public class Query {
    private Map<String, Page> pages;

    public Map<String, Page> getPages() {
        return pages;
    }
}
