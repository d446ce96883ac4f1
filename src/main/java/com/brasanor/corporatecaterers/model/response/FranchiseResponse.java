package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.Franchise;
import com.google.gson.annotations.SerializedName;

/**
 * The franchise that serves a zip code.
 */
public class FranchiseResponse {

    @SerializedName("Franchise")
    private Franchise franchise;

    public Franchise getFranchise() {
        return franchise;
    }
}
