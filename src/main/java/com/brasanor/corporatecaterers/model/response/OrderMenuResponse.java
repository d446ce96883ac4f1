/*
 * Holds the items of one placed order as read by Gson. The list starts empty, so a missing key
 * gives no items rather than null.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.OrderMenu;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a placed order.
 */
public class OrderMenuResponse {

    @SerializedName("OrderMenu")
    private List<OrderMenu> orderMenu = new ArrayList<>();

    public List<OrderMenu> getOrderMenu() {
        return orderMenu;
    }
}
