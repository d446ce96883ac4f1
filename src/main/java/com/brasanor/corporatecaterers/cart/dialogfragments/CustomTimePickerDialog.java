package com.brasanor.corporatecaterers.cart.dialogfragments;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker of the delivery screen; the caller checks the picked time against the delivery
 * hours.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
