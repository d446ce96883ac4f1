/*
 * Holds string keys naming the add and edit routes for location and payment info, used as constant
 * values.
 */
package com.brasanor.corporatecaterers.util;

/**
 * Type of routes.
 */
public class Route {
    public static final String ROUTE_EDIT_LOCATION_INFO = "edit_location_info";
    public static final String ROUTE_EDIT_PAYMENT_INFO = "edit_payment_info";
    public static final String ROUTE_ADD_LOCATION_INFO = "add_location_info";
    public static final String ROUTE_ADD_PAYMENT_INFO = "add_payment_info";
}
