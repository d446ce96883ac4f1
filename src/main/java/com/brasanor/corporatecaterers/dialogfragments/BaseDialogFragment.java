package com.brasanor.corporatecaterers.dialogfragments;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.brasanor.corporatecaterers.R;

/**
 * Base class of the app's dialogs. Subclasses register themselves as click listener and handle
 * their own ids in onClick.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Dims the screen behind the dialog's box: the dialogs use a full-screen transparent theme,
     * and the root of their layout covers the screen.
     *
     * @param view root view of the inflated dialog layout.
     */
    protected void setDialogBackground(View view) {
        view.setBackgroundResource(R.color.dim_background);
    }

    /**
     * Does nothing by default. Subclasses that register this fragment as a listener override it.
     */
    @Override
    public void onClick(View v) {

    }
}
