package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.MenuItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the item list. An empty list ends paging.
 */
public class ItemsListResponse {

    @SerializedName("MenuItems")
    private List<MenuItem> menuItems = new ArrayList<>();

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
