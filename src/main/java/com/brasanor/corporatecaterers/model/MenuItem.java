/*
 * A menu with its items, read by Gson from the annotated keys. Items becomes a list of Item
 * objects parsed with the item-detail keys.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of the item list with its items.
 */
public class MenuItem {

    @SerializedName("MenuId")
    private long menuId = 0;

    @SerializedName("MenuName")
    private String menuName = "";

    @SerializedName("MenuDescription")
    private String menuDescription = "";

    /**
     * An absent Items key keeps the empty list, while a JSON null sets it to null. getItems
     * returns this stored list itself.
     */
    @SerializedName("Items")
    private List<Item> items = new ArrayList<>();

    public long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuDescription() {
        return menuDescription;
    }

    public List<Item> getItems() {
        return items;
    }
}
