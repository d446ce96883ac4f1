package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the filter. selected is only the filter's state on this device.
 */
public class Category {

    @SerializedName("CategoryId")
    private long categoryId = 0;

    @SerializedName("CategoryName")
    private String categoryName = "";

    private boolean selected = false;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
