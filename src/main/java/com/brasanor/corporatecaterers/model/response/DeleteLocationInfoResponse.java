/*
 * Gson fills this list with the locations still saved after a delete. It starts empty, so a reply
 * without the key yields an empty list, not null.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.LocationInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations left after a delete.
 */
public class DeleteLocationInfoResponse {

    @SerializedName("LocationInfo")
    private List<LocationInfo> locationInfo = new ArrayList<>();

    public List<LocationInfo> getLocationInfo() {
        return locationInfo;
    }
}
