/*
 * Runs the forgot-password screen. The user enters an email, which is trimmed and checked locally,
 * then sent with the stored franchise id through ApiController. The reply comes back on EventBus:
 * a ForgotPasswordResponse closes the screen and a posted String opens an error dialog. The
 * controller and franchise are loaded in onActivityCreated, and the request goes out only when
 * both are present. Bus events are received only while the fragment is resumed.
 */
package com.brasanor.corporatecaterers.registration.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.Franchise;
import com.brasanor.corporatecaterers.model.response.ForgotPasswordResponse;
import com.brasanor.corporatecaterers.util.HelperMethods;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordFragment extends BaseFragment {
    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    //views
    private EditText etEmail = null;
    private TextView tvSendPassword = null;

    //Data keys
    private String email = "";

    //Controllers
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    /**
     * Supplies the franchise id sent with the request; while it is null, tapping send does nothing
     * once validation passes.
     */
    private Franchise mFranchise = null;

    public static ForgotPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);

        setTitle(R.string.title_forgot_password);

        etEmail = (EditText) view.findViewById(R.id.etEmail);

        tvSendPassword = (TextView) view.findViewById(R.id.tvSendPassword);
        // The fragment itself handles the click, and onClick matches the view id.
        tvSendPassword.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An exception anywhere here is only printed, which leaves the controller or franchise
        // null, so callForgotPasswordAPI skips the request.
        try {
            HelperMethods.hideSoftKeyboard(getActivity());
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mFranchise=mLocalStore.getFranchise();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only while resumed; a reset response and its message that arrive
        // while paused are kept sticky and handled here when the screen resumes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendPassword:
                ForgotPasswordProcess();
                break;
        }
    }

    /*
    //All Subscribe methods starts here
    */
    @Subscribe(sticky = true)
    public void onEvent(ForgotPasswordResponse forgotPasswordResponse) {
        // Removing the sticky event first keeps it from being redelivered at the next register in
        // onResume, which would close the screen a second time.
        EventBus.getDefault().removeStickyEvent(forgotPasswordResponse);
        Loaders.cancelProgressDialog();
        if (forgotPasswordResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // A non-null response is taken as success; its contents are not read before the screen
            // closes.
            closeFragment();
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(String error) {
        // Removing the message stops the same error dialog from opening again at every later
        // resume.
        EventBus.getDefault().removeStickyEvent(error);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /*
    //Helper Methods starts here
    */

    // To validate the editText
    private void ForgotPasswordProcess() {
        if (validate()) {
            callForgotPasswordAPI();
        }
    }

    /**
     * Reads and trims the field into email, then checks emptiness before format, so at most one
     * error is set; for example, an entry of only spaces becomes "" and gets must_not_be_empty.
     */
    private boolean validate() {
        boolean isOk = true;
        email = etEmail.getText().toString().trim();

        if (Validation.isNullOrEmptyString(email)) {
            etEmail.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        } else if (Validation.isInValideEmailAddress(email)) {
            etEmail.setError(getString(R.string.invalid_email));
            isOk = false;
        }

        return isOk;
    }

    // To call ForgotPassword API
    private void callForgotPasswordAPI() {
        // Both have to be present; otherwise no progress dialog is shown and no request goes out.
        if (mApiController != null && mFranchise!=null) {
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Clearing any leftover sticky response first means only the answer to this request
            // can close the screen.
            EventBus.getDefault().removeStickyEvent(ForgotPasswordResponse.class);
            mApiController.forgotPasswordProcess(email, mFranchise.getFranchiseId());
        }
    }

    // To show an error dialog
    private void showErrorDialog(String error) {
        // The OK listener is empty, so the dialog leads to no further action on this screen.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
