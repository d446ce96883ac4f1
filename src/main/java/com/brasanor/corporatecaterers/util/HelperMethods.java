package com.brasanor.corporatecaterers.util;

import android.app.Activity;

/**
 * Helpers shared by the screens.
 */
public class HelperMethods {

    /**
     * Hides the keyboard, as Validation.hideSoftKeyboard does.
     */
    public static void hideSoftKeyboard(Activity activity) {
        Validation.hideSoftKeyboard(activity);
    }
}
