package net.lanneza.pt.onlineDics.Urban.Models;

import java.util.List;

import unnamed.JsonName;

public class UrbanResponse {

    /**
     * This field is filled from the JSON key "list", not from "results".
     */
    @JsonName("list") private List<UrbanResult> results;

    public List<UrbanResult> getResults() {
        return results;
    }
}
