package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A recipe removed from a package before adding it to the cart.
 */
public class DeletedRecipe {

    @SerializedName("RecipeId")
    private long recipeId = 0;

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }
}
