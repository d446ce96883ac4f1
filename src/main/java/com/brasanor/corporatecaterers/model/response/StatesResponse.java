/*
 * Holds the state choices read by Gson. The list starts empty, so a reply without the States key
 * gives no states rather than null.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.State;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The states to choose from.
 */
public class StatesResponse {

    @SerializedName("States")
    private List<State> states = new ArrayList<>();

    public List<State> getStates() {
        return states;
    }
}
