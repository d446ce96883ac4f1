package com.brasanor.corporatecaterers.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.brasanor.corporatecaterers.interfaces.OnDateSelection;

/**
 * Date picker dialog. It opens on the date set through the setters (0-based month, as in
 * Calendar) and hands the picked date to the listener with a 1-based month.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = DatePickerFragment.class.getSimpleName();

    private OnDateSelection onDateSelection = null;
    private int year;
    private int month;
    private int day;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onDateSelection != null) {
            onDateSelection.dateSeleted(year, month + 1, dayOfMonth);
        }
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setOnDateSelection(OnDateSelection onDateSelection) {
        this.onDateSelection = onDateSelection;
    }
}
