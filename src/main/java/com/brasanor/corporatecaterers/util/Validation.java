package com.brasanor.corporatecaterers.util;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Checks of text values, and the small UI helpers the forms use with them.
 */
public class Validation {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Same test as isEmptyOrNull, under the name the forms use.
     */
    public static boolean isNullOrEmptyString(String text) {
        return isEmptyOrNull(text);
    }

    /**
     * True when the text is not a valid e-mail address.
     */
    public static boolean isInValideEmailAddress(String email) {
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Hides the keyboard from the view that has the focus in the activity, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
