/*
 * Holds one page of orders read by Gson. The list starts empty, so a reply without the Orders key
 * yields an empty page.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.Order;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the customer's orders.
 */
public class MyOrderResponse {

    @SerializedName("Orders")
    private List<Order> orders = new ArrayList<>();

    public List<Order> getOrders() {
        return orders;
    }
}
