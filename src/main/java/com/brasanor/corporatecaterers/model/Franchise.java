package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Franchise found for a zip code; its id is used by sign-in and forgot password.
 */
public class Franchise {

    @SerializedName("FranchiseId")
    private long franchiseId = 0;

    public long getFranchiseId() {
        return franchiseId;
    }
}
