package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A state: full name and the initials sent to the server.
 */
public class State {

    @SerializedName("Name")
    private String name = "";

    @SerializedName("Initials")
    private String initials = "";

    public String getName() {
        return name;
    }

    public String getInitials() {
        return initials;
    }
}
