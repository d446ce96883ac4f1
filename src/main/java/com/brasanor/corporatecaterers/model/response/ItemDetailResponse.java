/*
 * Wraps a single ItemDetail. The field has no default, so the getter returns null when the reply
 * lacks the key.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.ItemDetail;
import com.google.gson.annotations.SerializedName;

/**
 * Details of one item.
 */
public class ItemDetailResponse {

    @SerializedName("ItemDetail")
    private ItemDetail itemDetail;

    public ItemDetail getItemDetail() {
        return itemDetail;
    }
}
