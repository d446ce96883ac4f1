/*
 * Gson reads the reply's MenuGroups and Categories arrays into these two lists. Both start empty,
 * so a reply missing either key gives an empty list rather than null. The getters return the lists
 * themselves, not copies.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.Category;
import com.brasanor.corporatecaterers.model.MenuGroup;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu groups (the tabs) and categories (the filter) of a franchise.
 */
public class CategoryAndMenuGroupsResponse {

    @SerializedName("MenuGroups")
    private List<MenuGroup> menuGroups = new ArrayList<>();

    @SerializedName("Categories")
    private List<Category> categories = new ArrayList<>();

    public List<MenuGroup> getMenuGroups() {
        return menuGroups;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
