/*
 * Runs the sign-in screen and its remember-me login. Once the activity exists it loads the stored
 * user, the franchise and the preferences. If the remember flag is set and a stored user exists,
 * it fills the form from that user and signs in at once. A manual sign-in validates both fields,
 * picks the franchise id and calls ApiController with the saved push token. The resulting UserInfo
 * arrives as a sticky EventBus event, which saves the remember choice, starts MainActivity and
 * finishes this activity; a posted String shows an error dialog.
 */
package com.brasanor.corporatecaterers.registration.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.model.Franchise;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.pushnotification.PushNotification;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignInFragment extends BaseFragment {
    public static final String TAG = SignInFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated; callSignInAPI refuses to send while it is null.
     */
    private AppSP mSharedPreferences;
    //views
    private EditText etUsername = null;
    private EditText etPassword = null;
    private TextView tvForgotPassword = null;
    private TextView tvSignIn = null;
    private TextView tvSignUp = null;
    private CheckBox cbRemeber = null;

    //Controllers
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private Franchise mFranchise = null;

    //Data keys
    private String username = "";
    private String password = "";
    private String deviceToken = "";
    private double latitude = 0;
    private double longitude = 0;
    private UserInfo mUserInfo = null;
    /**
     * Franchise sent with sign-in. It is set from the stored user on a remember-me login, or by
     * signInProcess on a manual one.
     */
    private long franchiseId = 0;

    public static SignInFragment newInstance() {
        Bundle args = new Bundle();
        SignInFragment fragment = new SignInFragment();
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
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        etUsername = (EditText) view.findViewById(R.id.etUsername);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        cbRemeber = (CheckBox) view.findViewById(R.id.cbRemeber);

        tvForgotPassword = (TextView) view.findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(this);

        tvSignIn = (TextView) view.findViewById(R.id.tvSignIn);
        tvSignIn.setOnClickListener(this);

        tvSignUp = (TextView) view.findViewById(R.id.tvSignUp);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline to
        // the sign-up link.
        tvSignUp.setPaintFlags(tvSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvSignUp.setText(getString(R.string.sign_up));
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mFranchise = mLocalStore.getFranchise();

            mSharedPreferences = AppSP.getInstance(getLocalContext());
            // Auto sign-in needs both the remember flag (false when unset) and a stored user. The
            // stored email and password go into the views and into this class's fields, so
            // callSignInAPI sends them without validate running.
            if (mSharedPreferences.readBool(Constants.ISREMEMBERED, false) && mUserInfo != null) {
                franchiseId = mUserInfo.getFranchiseId();
                etUsername.setText(mUserInfo.getEmail());
                etPassword.setText(mUserInfo.getPassword());
                username = mUserInfo.getEmail();
                password = mUserInfo.getPassword();
                // Keeps the box ticked, so the flag is saved as true again once this login
                // succeeds.
                cbRemeber.setChecked(true);
                callSignInAPI();
            }

        } catch (Exception e) {
            // A failure is only printed and fields set before it stay set; callSignInAPI later
            // shows the error toast if the controller or preferences are missing.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here delivers a sticky UserInfo posted while the screen was paused; this is
        // the only place the fragment subscribes.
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
            case R.id.tvForgotPassword:
                replaceWithStackFragment(ForgotPasswordFragment.newInstance(), ForgotPasswordFragment.TAG);
                break;

            case R.id.tvSignIn:
                signInProcess();
                break;

            case R.id.tvSignUp:
                replaceWithStackFragment(SignUpFragment.newInstance(), SignUpFragment.TAG);
                break;

        }
    }

    /*
    //All Subscribe methods starts here
    */
    @Subscribe(sticky = true)
    public void onEvent(UserInfo userInfo) {
        // Removed first so the same login is not handled again when onResume registers later.
        EventBus.getDefault().removeStickyEvent(userInfo);
        Loaders.cancelProgressDialog();
        if (userInfo == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // The checkbox state at the moment of success decides whether the next launch signs in
            // automatically.
            mSharedPreferences.savePreferences(Constants.ISREMEMBERED, cbRemeber.isChecked());
            launchActivity(getActivity(), MainActivity.class);
            // Finishing the host activity takes the sign-in screen out of the task once
            // MainActivity has started.
            getActivity().finish();
        }
    }

    /**
     * Not sticky, so an error posted while the screen is paused does not reach this handler.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /*
    //Helper Methods starts here
    */

    // To validate the editText
    private void signInProcess() {
        // Fields are read and checked first, and the franchise is resolved only after both are
        // non-empty.
        if (validate()) {
            // A franchise from LocalStore takes precedence; otherwise the stored user's franchise
            // is used. With neither, a toast tells that it went wrong.
            if (mFranchise == null && mUserInfo == null) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                return;
            }
            if (mFranchise == null) {
                franchiseId = mUserInfo.getFranchiseId();
            } else {
                franchiseId = mFranchise.getFranchiseId();
            }
            callSignInAPI();
        }
    }

    /**
     * Username is checked first, so when both fields are empty only the username field shows an
     * error. Both values are trimmed, so a password made only of spaces counts as empty.
     */
    private boolean validate() {
        boolean isOk = true;
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (Validation.isNullOrEmptyString(username)) {
            etUsername.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        } else if (Validation.isNullOrEmptyString(password)) {
            etPassword.setError(getString(R.string.must_not_be_empty));
            isOk = false;
        }

        return isOk;
    }

    // To call SignIn API
    private void callSignInAPI() {
        // Both come from onActivityCreated; if it failed before AppSP was loaded, the toast below
        // is shown instead of sending.
        if (mApiController != null && mSharedPreferences != null) {
            // An empty string is sent when no token was saved.
            deviceToken = mSharedPreferences.readString(PushNotification.TAG_DEVICE_TOKEN, "");
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // A reply that comes while paused is sticky and reaches onEvent on resume.
            EventBus.getDefault().removeStickyEvent(UserInfo.class);
            mApiController.signInProcess(username, password, franchiseId, latitude, longitude, deviceToken, Constants.DEVICE_TYPE);

        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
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
