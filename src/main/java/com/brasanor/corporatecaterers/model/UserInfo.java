/*
 * Gson model for the user's account data: ids, name, email, counters, order id and reward-point
 * settings, each read from its annotated JSON key. MainActivity reads it through LocalStore and
 * uses the cart count to fill the cart badge.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for parsing and storing user information.
 */

public class UserInfo {

    @SerializedName("CustomerId")
    private long customerId = 0;

    @SerializedName("FranchiseId")
    private long franchiseId = 0;

    @SerializedName("FirstName")
    private String firstName = "";

    @SerializedName("LastName")
    private String lastName = "";

    @SerializedName("Email")
    private String email = "";

    /**
     * Has no annotation, so Gson maps it by the field name "password" in both directions, unlike
     * the capitalized keys of the other fields.
     */
    private String password = "";


    /**
     * Plain value from the JSON; the notifications badge in MainActivity is driven by EventBus
     * counts, not by this field.
     */
    @SerializedName("NotificationCount")
    private int notificationCount = 0;

    /**
     * Seeds the cart tab's badge when MainActivity builds its tabs; a value of 0 or less keeps the
     * badge hidden.
     */
    @SerializedName("NumberOfItemsInCart")
    private int numberOfItemsInCart = 0;


    @SerializedName("OrderId")
    private long orderId = 0;

    /**
     * No initializer, so an absent key leaves this false and the balance below 0, by Java
     * defaults.
     */
    @SerializedName("IsRewardPointActive")
    private boolean isRewardPointActive;

    @SerializedName("RewardPointBalance")
    private int rewardPointBalance;

    /**
     * Starts empty so an absent key still yields a list. The setter stores the given reference as
     * is, and a JSON null replaces the list with null.
     */
    @SerializedName("RewardPointDropdownValues")
    private List<RewardPointDropdownValue> rewardPointDropdownValues = new ArrayList<>();


    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public long getFranchiseId() {
        return franchiseId;
    }

    public void setFranchiseId(long franchiseId) {
        this.franchiseId = franchiseId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public int getNumberOfItemsInCart() {
        return numberOfItemsInCart;
    }

    public void setNumberOfItemsInCart(int numberOfItemsInCart) {
        this.numberOfItemsInCart = numberOfItemsInCart;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean getIsRewardPointActive() {
        return isRewardPointActive;
    }

    public void setIsRewardPointActive(boolean isRewardPointActive) {
        this.isRewardPointActive = isRewardPointActive;
    }

    public int getRewardPointBalance() {
        return rewardPointBalance;
    }

    public void setRewardPointBalance(int rewardPointBalance) {
        this.rewardPointBalance = rewardPointBalance;
    }

    public List<RewardPointDropdownValue> getRewardPointDropdownValues() {
        return rewardPointDropdownValues;
    }

    public void setRewardPointDropdownValues(List<RewardPointDropdownValue> rewardPointDropdownValues) {
        this.rewardPointDropdownValues = rewardPointDropdownValues;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
