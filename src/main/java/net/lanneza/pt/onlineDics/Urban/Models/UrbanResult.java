/*
 * Holds one definition entry filled by field name: author, written_on (returned by getDate),
 * definition, example and the two vote counts. Missing text fields stay null, and missing counts
 * stay 0.
 */
package net.lanneza.pt.onlineDics.Urban.Models;

public class UrbanResult {

    private String author, written_on, definition, example;
    private int thumbs_down, thumbs_up;

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return written_on;
    }

    public String getDefinition() {
        return definition;
    }

    public String getExample() {
        return example;
    }

    public int getThumbs_down() {
        return thumbs_down;
    }

    public int getThumbs_up() {
        return thumbs_up;
    }
}
