/*
 * Gson reads the customer's saved locations and the state choices from one reply. Both lists start
 * empty, so a missing key gives an empty list rather than null. The getters return the lists
 * themselves.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.model.State;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved locations of the customer and the states to choose from.
 */
public class LocationInfoResponse {

    /**
     * Holds the list Gson built; callers that change it change this response's data.
     */
    @SerializedName("LocationInfo")
    private List<LocationInfo> locationInfo = new ArrayList<>();

    @SerializedName("States")
    private List<State> states = new ArrayList<>();

    public List<LocationInfo> getLocationInfo() {
        return locationInfo;
    }

    public List<State> getStates() {
        return states;
    }
}
