/*
 * Holds a page summary's extract, description and two WikiImage values, matched by field name.
 * There are only getters, so values come from deserialization, and a missing key leaves its getter
 * returning null.
 */
package net.lanneza.pt.onlineDics.Wikipedia.Models;

public class WikipediaResult {

    private String extract;
    private String description;
    private WikiImage originalimage, thumbnail;

    public String getDescription() {
        return description;
    }

    public String getExtract() {
        return extract;
    }

    public WikiImage getOriginalimage() {
        return originalimage;
    }

    public WikiImage getThumbnail() {
        return thumbnail;
    }
}
