/*
 * Shows a translucent dialog with no title bar. Its agreement text ends in a link to a terms
 * address, and its Continue control reacts only while a checkbox is ticked. The caller sets the
 * terms address and the listener through setters, because newInstance puts nothing in the
 * arguments bundle. onViewCreated reads the address once into a URLSpan. It also wires the
 * checkbox to attach the fragment itself as Continue's click listener, or to remove it. onClick
 * then dismisses the dialog and notifies the listener.
 */
package com.brasanor.corporatecaterers.profile.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.dialogfragments.BaseDialogFragment;

public class RewardPointsTermsAndConditionDialogFragment extends BaseDialogFragment {

    public static final String TAG = RewardPointsTermsAndConditionDialogFragment.class.getSimpleName();

    private OnRPTermsAndConditionsListener onRPTermsAndConditionsListener = null;
    private Context localContext = null;


    /**
     * Starts empty and is read only once, in onViewCreated, so it must be set before the view is
     * created for the link to point anywhere.
     */
    private String termsURL = "";

    public OnRPTermsAndConditionsListener getOnRPTermsAndConditionsListener() {
        return onRPTermsAndConditionsListener;
    }

    public void setOnRPTermsAndConditionsListener(OnRPTermsAndConditionsListener onRPTermsAndConditionsListener) {
        this.onRPTermsAndConditionsListener = onRPTermsAndConditionsListener;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public void setTermsURL(String termsURL) {
        this.termsURL = termsURL;
    }

    /**
     * The bundle is empty, so the address and listener set later live only in fields of this
     * instance.
     */
    public static RewardPointsTermsAndConditionDialogFragment newInstance() {
        Bundle args = new Bundle();

        RewardPointsTermsAndConditionDialogFragment fragment = new RewardPointsTermsAndConditionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reward_points_terms_and_conditions, container);
        setDialogBackground(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvTerms = (TextView) view.findViewById(R.id.tvTerms);
        String text = getString(R.string.agreed_to_terms);

        // Turn the tail of the agreement text into a link to the terms page
        SpannableString spannableString = new SpannableString(text);
        // The link covers everything from character 26 to the end of the agreement string, so that
        // string must be at least 26 characters long or setSpan throws. For a 40-character string,
        // characters 26 to 39 become the link.
        spannableString.setSpan(new URLSpan(getTermsURL()), 26, text.length(), 0);

        // Without LinkMovementMethod the span would be drawn but taps on it would not open the
        // address.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spannableString);

        final TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
        CheckBox cbAgreedToTerms = (CheckBox) view.findViewById(R.id.cbAgreedToTerms);

        // Continue is only clickable once the terms have been accepted
        cbAgreedToTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Continue gets a click listener from this code only after a check event, so it
                // stays inert until the box is first ticked.
                if (isChecked) {
                    tvContinue.setAlpha(1.0f);
                    // The fragment itself is the click listener, so taps on Continue arrive in
                    // onClick below; unchecking removes it again.
                    tvContinue.setOnClickListener(RewardPointsTermsAndConditionDialogFragment.this);
                } else {
                    tvContinue.setAlpha(0.5f);
                    tvContinue.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvContinue:
                // The dialog is dismissed before the listener runs, so the callback happens after
                // the dismiss request even if it shows another dialog.
                dismiss();
                if (onRPTermsAndConditionsListener != null) {
                    onRPTermsAndConditionsListener.onContinueClicked();
                }
                break;
        }
    }

    /**
     * Implemented by the caller to learn that the user accepted the terms and pressed Continue.
     */
    public interface OnRPTermsAndConditionsListener {
        void onContinueClicked();
    }
}
