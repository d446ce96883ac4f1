/*
 * A menu group read by Gson from its two annotated keys; the id stays 0 and the name stays empty
 * when a key is absent.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A menu group, shown as a tab.
 */
public class MenuGroup {

    @SerializedName("MenuGroupId")
    private long menuGroupId = 0;

    @SerializedName("MenuGroupName")
    private String menuGroupName = "";

    public long getMenuGroupId() {
        return menuGroupId;
    }

    public String getMenuGroupName() {
        return menuGroupName;
    }
}
