/*
 * One page value from the map in Query: its numeric id and extract text.
 */
package net.lanneza.pt.onlineDics.wictionary.models;

public class Page {
    private int pageid;
    private String extract;

    public String getExtract() {
        return extract;
    }

    public int getPageid() {
        return pageid;
    }
}
