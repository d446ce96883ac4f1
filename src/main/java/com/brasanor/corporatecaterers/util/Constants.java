/*
 * Shared string and number values: notification type names, key names, request names, payment
 * method labels, bottom bar tab indices and gratuity units. Keeping them in one place makes every
 * user of a value rely on the exact same text.
 */
package com.brasanor.corporatecaterers.util;

/**
 * Constants
 */
public class Constants {

    public static final String NOTIFICATION_TYPE_DELIVERED = "Delivered";
    public static final String NOTIFICATION_TYPE_OUTFORDELIVERY = "OutforDelivery";
    public static final String NOTIFICATION_TYPE_ORDERCONFIRMATION = "OrderConfirmation";
    public static final String NOTIFICATION_TYPE_NEWORDER = "NewOrder";

    public static final String PUSH_NOTIFICATION_CLICK = "pushnotificationclick";
    public static final String PUSH_NOTIFICATION_CLICK_KEY = "pushnotificationclickkey";

    public static final String DEVICE_TYPE = "android";
    public static final String MENU_GROUP_TAB_DRINKS = "Drinks";

    public static final String RECIPE_ID = "recipe_id";
    public static final String ITEM_TYPE = "item_type";
    public static final String ITEM_ID = "item_id";
    public static final String ROUTE = "route";
    public static final String DIALOG_TEXT = "text";
    public static final String TERMS_CONDITIONS_URL = "terms_conditions_url";
    public static final String IS_OPTION_ENABLED = "is_option_enabled";
    public static final String ABOUT_US_URL = "about_us";

    public static final String MENU_ID = "menu_id";
    public static final String CATEGORY_ID = "category_id";
    public static final String SEARCH_TEXT = "search_text";
    public static final String MINIMUM_QUANTITY_CAN_ORDER = "minimum_quantity_can_order";

    /**
     * Each REQUEST_ constant holds the name of one cart or checkout request as a string.
     */
    public static final String REQUEST_QUICK_CHECK_OUT = "QuickCheckOut";
    public static final String REQUEST_CHECK_OUT = "CheckOut";
    public static final String REQUEST_GET_CART_DETAIL = "GetCartDetail";
    public static final String REQUEST_UPDATE_ITEM_IN_CART = "UpdateItemInCart";
    public static final String REQUEST_REMOVE_ITEM_FROM_CART = "RemoveItemFromCart";

    public static final String PAYMENT_METHOD_CREDIT_CARD = "Credit Card";
    public static final String PAYMENT_METHOD_OTHER = "Other";

    //Constant for BottomBar
    public static final int TAB_MENU_ITEMS = 0;
    /**
     * Tab indices run from 0 to 4 in bottom bar order; TAB_COUNT is how many tabs there are, one
     * past the last index.
     */
    public static final int TAB_NOTIFICATIONS = 1;
    public static final int TAB_MY_ORDERS = 2;
    public static final int TAB_PROFILE = 3;
    public static final int TAB_CART = 4;
    public static final int TAB_COUNT = 5;

    public static final long DELAY_GET_NOTIFICATION_COUNT = 30000;

    /**
     * Index 0 is the "$" unit and index 1 is the "%" unit; code that indexes this array depends on
     * that order.
     */
    public static final String[] LIST_GRATUITY_UNIT = {"$", "%"};

    public static final String ISREMEMBERED = "isremembered";

}
