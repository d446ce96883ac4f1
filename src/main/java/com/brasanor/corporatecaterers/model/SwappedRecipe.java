/*
 * Pairs an original recipe id with the id and name of the recipe swapped in for it.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for Swapped Recipe.
 */

public class SwappedRecipe {

    /**
     * The JSON keys keep the server's spelling; a missing key leaves the id at 0.
     */
    @SerializedName("OrignalRecipeId")
    private long orignalRecipeId ;

    @SerializedName("SwapedRecipeId")
    private long swapedRecipeId ;

    /**
     * Has no annotation, so Gson maps it by its own field name, swapedRecipeName.
     */
    private String swapedRecipeName;

    public String getSwapedRecipeName() {
        return swapedRecipeName;
    }

    public void setSwapedRecipeName(String swapedRecipeName) {
        this.swapedRecipeName = swapedRecipeName;
    }

    public long getOrignalRecipeId() {
        return orignalRecipeId;
    }

    public void setOrignalRecipeId(long orignalRecipeId) {
        this.orignalRecipeId = orignalRecipeId;
    }

    public long getSwapedRecipeId() {
        return swapedRecipeId;
    }

    public void setSwapedRecipeId(long swapedRecipeId) {
        this.swapedRecipeId = swapedRecipeId;
    }
}
