/*
 * Shows a one-button message in a full-screen translucent dialog whose layout root is dimmed
 * through BaseDialogFragment. The message and button text are held in fields. The setters can
 * therefore run before the view exists, and onViewCreated copies the stored text into the views.
 * Once the views exist, the setters write straight into them. A tap on tvOk reaches onClick
 * because onViewCreated registers the fragment as the click listener, and onClick asks to dismiss
 * before it calls the optional listener.
 */
package com.brasanor.corporatecaterers.dialogfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;

/**
 * Message dialog with one button. The button closes the dialog, then calls the listener.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Simple class name, usable as the tag when the dialog is shown.
     */
    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Optional; while null, a tap on the button only dismisses the dialog.
     */
    private OnAlertDialogListener onAlertDialogListener = null;
    /**
     * Null until onViewCreated; the setters check it to tell whether the view is there yet.
     */
    private TextView tvMessage = null;
    private TextView tvOk = null;

    /**
     * Keeps text set before the view exists so onViewCreated can apply it; empty by default.
     */
    private String messageText = "";
    private String buttonText = "";

    /**
     * The arguments bundle stays empty; all content arrives later through the setters.
     */
    public static AlertDialogFragment newInstance() {
        Bundle args = new Bundle();
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
        // Only the button closes it, so the listener always hears about the close.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(messageText);
        tvOk = (TextView) view.findViewById(R.id.tvOk);
        tvOk.setText(buttonText);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // The dismiss is requested before the listener runs, so the listener is called
                // after the close has begun.
                dismiss();
                if (onAlertDialogListener != null) {
                    onAlertDialogListener.onAlertButtonClick();
                }
                break;
        }
    }

    /**
     * May be called before or after show; a shown dialog changes its text at once.
     */
    public void setMessageText(String messageText) {
        this.messageText = messageText;
        if (tvMessage != null) {
            tvMessage.setText(messageText);
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (tvOk != null) {
            tvOk.setText(buttonText);
        }
    }

    public void setOnAlertDialogListener(OnAlertDialogListener onAlertDialogListener) {
        this.onAlertDialogListener = onAlertDialogListener;
    }

    public interface OnAlertDialogListener {
        void onAlertButtonClick();
    }
}
