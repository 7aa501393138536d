/*
 * Top of the Oxford model tree: results holds OxfordResult items, and the lowercase JSON key
 * metadata fills metaData through SerializedName. Each setter replaces its part wholesale.
 */
package net.lanneza.pt.onlineDics.oxford.Models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OxfordResponse {

    @SerializedName("metadata") private MetaData metaData;
    private List<OxfordResult> results;

    public MetaData getMetaData() {
        return metaData;
    }

    public List<OxfordResult> getResults() {
        return results;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setResults(List<OxfordResult> results) {
        this.results = results;
    }
}
