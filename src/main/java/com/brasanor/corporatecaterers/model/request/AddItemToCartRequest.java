/*
 * Describes one item being put in the cart, and Gson writes each field under its annotated key.
 * Scalars are set through setters. The two recipe lists are filled in place through their getters,
 * which hand out the stored lists. Both lists start empty, so an item with no recipe changes sends
 * two empty arrays.
 */
package com.brasanor.corporatecaterers.model.request;

import com.brasanor.corporatecaterers.model.DeletedRecipe;
import com.brasanor.corporatecaterers.model.SwappedRecipe;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body written by Gson under the annotated JSON keys. OrderId 0 opens a new cart.
 * The list getters return the stored lists, which the package screens fill.
 */
public class AddItemToCartRequest {

    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("ItemId")
    private long itemId = 0;

    @SerializedName("ItemType")
    private String itemType = "";

    @SerializedName("FranchiseId")
    private long franchiseId = 0;

    @SerializedName("CustomerId")
    private long customerId = 0;

    /**
     * Starts at 0 and has a getter, so a caller can read the current count before it sets a new
     * one.
     */
    @SerializedName("Quantity")
    private int quantity = 0;

    @SerializedName("Notes")
    private String notes = "";

    @SerializedName("DeletedRecipes")
    private List<DeletedRecipe> deletedRecipes = new ArrayList<>();

    /**
     * The annotation fixes the JSON key as SwapedRecipes, so renaming the field does not change
     * the key.
     */
    @SerializedName("SwapedRecipes")
    private List<SwappedRecipe> swapedRecipes = new ArrayList<>();

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setFranchiseId(long franchiseId) {
        this.franchiseId = franchiseId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<DeletedRecipe> getDeletedRecipes() {
        return deletedRecipes;
    }

    public List<SwappedRecipe> getSwapedRecipes() {
        return swapedRecipes;
    }
}
