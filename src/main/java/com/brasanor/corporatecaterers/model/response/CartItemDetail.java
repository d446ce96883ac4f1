package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.ItemDetail;
import com.google.gson.annotations.SerializedName;

/**
 * An item in the cart. ItemRecipes is HTML; Quantity 0 means it can't be changed.
 */
public class CartItemDetail extends ItemDetail {

    @SerializedName("Quantity")
    private int quantity = 0;

    @SerializedName("ItemRecipes")
    private String itemRecipes = "";

    public int getQuantity() {
        return quantity;
    }

    public String getItemRecipes() {
        return itemRecipes;
    }
}
