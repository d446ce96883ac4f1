/*
 * Callback that receives a picked date as separate year, month and day numbers.
 */
package com.brasanor.corporatecaterers.interfaces;

public interface OnDateSelection {
    void dateSeleted(int year, int month, int date);
}
