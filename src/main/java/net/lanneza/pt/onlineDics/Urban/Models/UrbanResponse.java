/*
 * Gson target that reads the JSON list array into UrbanResult entries; results stays null if that
 * key is absent.
 */
package net.lanneza.pt.onlineDics.Urban.Models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UrbanResponse {

    @SerializedName("list") private List<UrbanResult> results;

    public List<UrbanResult> getResults() {
        return results;
    }
}
