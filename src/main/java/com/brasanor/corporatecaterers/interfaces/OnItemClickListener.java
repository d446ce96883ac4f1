package com.brasanor.corporatecaterers.interfaces;

import android.view.View;

/**
 * Helps in listening of Item clicked from the list.
 */
public interface OnItemClickListener {
    /**
     * Gives the clicked view and its position within the list.
     */
    void onItemClick(View view, int position);
}
