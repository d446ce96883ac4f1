/*
 * Gson model for one menu item as the server sends it. Each field is filled from the JSON key
 * named in its @SerializedName, and keys missing from the response keep the field initializers, so
 * strings default to empty, numbers to 0 and flags to false. The getters and setters only read and
 * write the fields, with no checks or conversion.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Contains details of item.
 */

public class ItemDetail {


    /**
     * These menu fields are kept apart from the item's own itemId, name and description fields.
     */
    @SerializedName("MenuId")
    private long menuId = 0;

    @SerializedName("MenuName")
    private String menuName = "";

    @SerializedName("MenuDescription")
    private String menuDescription = "";


    @SerializedName("Description")
    private String description = "";

    @SerializedName("Image")
    private String image = "";

    @SerializedName("IngredientNames")
    private String ingredientNames = "";

    @SerializedName("IsScalableRecipe")
    private boolean isScalableRecipe = false;

    @SerializedName("ItemType")
    private String itemType = "";

    @SerializedName("Name")
    private String name = "";

    /**
     * Both selling prices are parsed as float numbers, while price below keeps the raw string from
     * the JSON; nothing here derives one value from another.
     */
    @SerializedName("PerGuestSellingPrice")
    private float perGuestSellingPrice = 0;

    @SerializedName("PerRecipeSellingPrice")
    private float perRecipeSellingPrice = 0;

    @SerializedName("ItemId")
    private long itemId = 0;

    /**
     * Plain count from the response; nothing here checks it against minimumQuatityCanOrder or
     * against zero.
     */
    @SerializedName("Serves")
    private int serves = 0;

    @SerializedName("IsAlreadyOrdered")
    private boolean isAlreadyOrdered = false;


    @SerializedName("IsOptionsEnable")
    private boolean isOptionsEnable = false;

    @SerializedName("Price")
    private String price = "";

    /**
     * The annotation keeps the server's spelling. Renaming the Java field is harmless, but the
     * annotation value must match the JSON key or the field stays 0.
     */
    @SerializedName("MinimumQuatityCanOrder")
    private int minimumQuatityCanOrder = 0;


    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuDescription() {
        return menuDescription;
    }

    public void setMenuDescription(String menuDescription) {
        this.menuDescription = menuDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIngredientNames() {
        return ingredientNames;
    }

    public void setIngredientNames(String ingredientNames) {
        this.ingredientNames = ingredientNames;
    }

    /**
     * Gson reads fields directly, so getter names like this one do not affect parsing.
     */
    public boolean getIsScalableRecipe() {
        return isScalableRecipe;
    }

    public void setIsScalableRecipe(boolean isScalableRecipe) {
        this.isScalableRecipe = isScalableRecipe;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPerGuestSellingPrice() {
        return perGuestSellingPrice;
    }

    public void setPerGuestSellingPrice(float perGuestSellingPrice) {
        this.perGuestSellingPrice = perGuestSellingPrice;
    }

    public float getPerRecipeSellingPrice() {
        return perRecipeSellingPrice;
    }

    public void setPerRecipeSellingPrice(float perRecipeSellingPrice) {
        this.perRecipeSellingPrice = perRecipeSellingPrice;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getServes() {
        return serves;
    }

    public void setServes(int serves) {
        this.serves = serves;
    }

    public boolean getIsAlreadyOrdered() {
        return isAlreadyOrdered;
    }

    public void setIsAlreadyOrdered(boolean isAlreadyOrdered) {
        this.isAlreadyOrdered = isAlreadyOrdered;
    }

    public boolean getIsOptionsEnable() {
        return isOptionsEnable;
    }

    public void setIsOptionsEnable(boolean isOptionsEnable) {
        this.isOptionsEnable = isOptionsEnable;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMinimumQuatityCanOrder() {
        return minimumQuatityCanOrder;
    }

    public void setMinimumQuatityCanOrder(int minimumQuatityCanOrder) {
        this.minimumQuatityCanOrder = minimumQuatityCanOrder;
    }
    /**
     * Starts as an empty list so callers can iterate without a null check when the key is absent;
     * a JSON null still replaces it with null.
     */
    @SerializedName("PackageRecipes")
    private List<PackageRecipe> packageRecipes = new ArrayList<>();


    /**
     * Returns the stored list itself, so changes a caller makes show up in this item.
     */
    public List<PackageRecipe> getPackageRecipes() {
        return packageRecipes;
    }

    /**
     * Keeps the given list reference without copying; passing null makes the getter return null.
     */
    public void setPackageRecipes(List<PackageRecipe> packageRecipes) {
        this.packageRecipes = packageRecipes;
    }

}
