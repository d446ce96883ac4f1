/*
 * Asks a question with Yes and No buttons in a full-screen translucent dialog dimmed by
 * BaseDialogFragment. The question text travels in the fragment's arguments under
 * Constants.DIALOG_TEXT: newInstance stores it there and onViewCreated reads it back into
 * tvMessage. onViewCreated also registers the fragment as click listener for tvYes and tvNo.
 * onClick maps the tapped id to true or false for the optional listener, after requesting the
 * dismiss.
 */
package com.brasanor.corporatecaterers.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.util.Constants;

/**
 * Question dialog with Yes and No. Either button closes the dialog, then tells the listener which
 * one was tapped.
 */
public class YesNoDialogFragment extends BaseDialogFragment {

    /**
     * Simple class name, usable as the tag when the dialog is shown.
     */
    public static final String TAG = YesNoDialogFragment.class.getSimpleName();

    /**
     * Optional; while null, either button only dismisses the dialog.
     */
    private OnDeleteItemDialogListener onDeleteItemDialogListener = null;
    private Context localContext = null;

    /**
     * A null text is stored as is, and the TextView then shows it as empty text.
     */
    public static YesNoDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString(Constants.DIALOG_TEXT, text);
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike AlertDialogFragment this dialog keeps the default cancelable state, so the back
        // key can close it without the listener being called.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yes_no, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        // getArguments is read without a null check, so the fragment must have been built through
        // newInstance.
        tvMessage.setText(getArguments().getString(Constants.DIALOG_TEXT));
        view.findViewById(R.id.tvYes).setOnClickListener(this);
        view.findViewById(R.id.tvNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYes:
                // Both branches request the dismiss before notifying, so Yes and No close the
                // dialog the same way.
                dismiss();
                if (onDeleteItemDialogListener != null) {
                    onDeleteItemDialogListener.onDeleteOptionSelected(true);
                }
                break;
            case R.id.tvNo:
                dismiss();
                if (onDeleteItemDialogListener != null) {
                    onDeleteItemDialogListener.onDeleteOptionSelected(false);
                }
                break;
        }
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public void setOnDeleteItemDialogListener(OnDeleteItemDialogListener onDeleteItemDialogListener) {
        this.onDeleteItemDialogListener = onDeleteItemDialogListener;
    }

    /**
     * Called with true for Yes and false for No.
     */
    public interface OnDeleteItemDialogListener {
        void onDeleteOptionSelected(boolean yes);
    }
}
