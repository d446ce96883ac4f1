/*
 * Receives the order id and cart item count after an item is added, filled by Gson from the
 * annotated keys.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;

public class AddItemToOrderResponse {

    /**
     * Both fields keep 0 when their key is absent from the JSON.
     */
    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("NumberOfItemsInCart")
    private int numberOfItemsInCart = 0;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getNumberOfItemsInCart() {
        return numberOfItemsInCart;
    }

    public void setNumberOfItemsInCart(int numberOfItemsInCart) {
        this.numberOfItemsInCart = numberOfItemsInCart;
    }
}
