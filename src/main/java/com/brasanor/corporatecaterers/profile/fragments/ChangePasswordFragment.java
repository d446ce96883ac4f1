/*
 * Runs one password change against the server. onActivityCreated fetches the ApiController and the
 * stored user. Submit runs validate, which copies the trimmed fields into oldPassword, newPassword
 * and confirmPassword, and then callChangePasswordAPI shows a blocking progress dialog and sends
 * all three with the customer id. The result returns over the default EventBus, which this
 * fragment subscribes to only while resumed. A ChangePasswordResponse or an error String each
 * close the progress dialog, and a non-null response also updates the stored password before the
 * screen closes.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.ChangePasswordResponse;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Change password screen. On success the new password is stored with the user info, so a
 * remembered sign-in keeps working, and the screen closes; the server's message follows as a
 * String and shows in the alert dialog.
 */
public class ChangePasswordFragment extends BaseFragment {
    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    //Views
    private ImageButton ibLeft = null;
    private EditText etOldPassword = null;
    private EditText etNewPassword = null;
    private EditText etConfirmPassword = null;
    private TextView tvSubmit = null;

    //Controller
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    /**
     * Loaded once in onActivityCreated; while it is null, Submit passes validation but sends
     * nothing.
     */
    private UserInfo mUserInfo = null;

    //Data keys
    private String oldPassword = "";
    /**
     * Filled by validate and read later: callChangePasswordAPI sends all three, and the success
     * handler stores newPassword, so they hold the values from the latest Submit.
     */
    private String newPassword = "";
    private String confirmPassword = "";

    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set first, so getLocalContext already returns this view's context when the toolbar,
        // toasts, dialogs and LocalStore calls use it.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);
        setTitle(R.string.title_change_password);
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        etOldPassword = (EditText) view.findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) view.findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);

        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            // If any lookup here throws, the fields after it stay null and callChangePasswordAPI
            // skips the request.
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only while resumed; the calls in onStop and onDestroy come after onPause has
        // already unregistered.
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
            case R.id.tvSubmit:
                changePasswordProcess();
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }

    /*
    // All Subscribe methods starts here
    */
    @Subscribe(sticky = true)
    public void onEvent(ChangePasswordResponse changePasswordResponse) {
        // Cleared at once so the same response is not handed over again when the fragment next
        // registers after a pause.
        EventBus.getDefault().removeStickyEvent(changePasswordResponse);
        Loaders.cancelProgressDialog();
        // A null response counts as failure and keeps the screen open; any other response is taken
        // as success, and its contents are not read.
        if (changePasswordResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // mUserInfo cannot be null here, because callChangePasswordAPI sends the request only
            // when it is set; writing it back through LocalStore puts the new password in the
            // preferences.
            mUserInfo.setPassword(newPassword);
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);
            closeFragment();
        }
    }

    /**
     * Sticky as well, so an error posted sticky while the fragment was paused is shown on resume;
     * it also closes the progress dialog opened by callChangePasswordAPI, which the user cannot
     * cancel.
     */
    @Subscribe(sticky = true)
    public void onEvent(String error) {
        EventBus.getDefault().removeStickyEvent(error);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /*
    // Helper Methods
    */
    private void changePasswordProcess() {
        if (validate()) {
            callChangePasswordAPI();
        }
    }

    /**
     * All three fields are trimmed, as the sign-in form trims the password. Only the first empty
     * field gets an error.
     */
    private boolean validate() {
        boolean isOk = true;
        oldPassword = etOldPassword.getText().toString().trim();
        newPassword = etNewPassword.getText().toString().trim();
        confirmPassword = etConfirmPassword.getText().toString().trim();

        // Example: old "abc", new "  " and confirm empty: new trims to "", gets the error, confirm
        // is not checked, and no request is sent.
        if (Validation.isNullOrEmptyString(oldPassword)) {
            etOldPassword.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        } else if (Validation.isNullOrEmptyString(newPassword)) {
            etNewPassword.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        } else if (Validation.isNullOrEmptyString(confirmPassword)) {
            etConfirmPassword.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        }
        return isOk;
    }

    // To call ChangePassword API
    private void callChangePasswordAPI() {
        if (mApiController != null && mUserInfo != null) {
            // The dialog is not cancellable, so it stays until one of the two subscribers closes
            // it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Removes a ChangePasswordResponse left from an earlier change, so a later
            // registration cannot treat it as the answer to this one.
            EventBus.getDefault().removeStickyEvent(ChangePasswordResponse.class);
            mApiController.updatePasswordProcess(mUserInfo.getCustomerId(), oldPassword, newPassword, confirmPassword);
        }
    }

    // To show an error dialog
    private void showErrorDialog(String error) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // Empty listener: the button triggers nothing further in this fragment.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
