/*
 * Gson model for one recipe in an item's package list, holding its id, data source, name, and swap
 * and remove flags from the annotated JSON keys.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for parsing Package Recipe json to object.
 */
public class PackageRecipe {


    /**
     * The fields use wrapper types with no initializer, so each stays null when its key is absent.
     * Unboxing getIsSwapable or getIsRemoveable into a boolean would then throw, so callers must
     * check for null first.
     */
    @SerializedName("RecipeId")
    private Integer recipeId;

    @SerializedName("DataSource")
    private String dataSource;

    @SerializedName("IsSwapable")
    private Boolean isSwapable;

    @SerializedName("IsRemoveable")
    private Boolean isRemoveable;

    @SerializedName("Name")
    private String name;

    public Integer getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(Integer recipeId) {
        this.recipeId = recipeId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Boolean getIsSwapable() {
        return isSwapable;
    }

    public void setIsSwapable(Boolean isSwapable) {
        this.isSwapable = isSwapable;
    }

    public Boolean getIsRemoveable() {
        return isRemoveable;
    }

    public void setIsRemoveable(Boolean isRemoveable) {
        this.isRemoveable = isRemoveable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
