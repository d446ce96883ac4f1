package com.brasanor.corporatecaterers.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog for the whole app.
 */
public class Loaders {

    private static ProgressDialog mProgressDialog = null;

    /**
     * Shows the progress dialog with the given message, in place of any one already showing.
     */
    public static void showProgressDialog(Context context, String message) {
        cancelProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Closes the progress dialog; does nothing when none is showing.
     */
    public static void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
