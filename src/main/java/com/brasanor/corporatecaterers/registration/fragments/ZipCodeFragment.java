/*
 * Collects a zip code. On submit, it makes sure a push-notification token is being fetched and
 * asks ApiController for the franchise serving that zip code. Replies come back on the default
 * EventBus rather than as return values: a sticky Franchise event leads to SignInFragment, and any
 * String event is shown as an error dialog. The preference and API singletons are fetched in
 * onActivityCreated, which runs after onViewCreated has stored the context they use, and the click
 * handler relies on both. validate must run before callGetFranchiseByZipCodeAPI because validate
 * is what fills zipCode.
 */
package com.brasanor.corporatecaterers.registration.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.Franchise;
import com.brasanor.corporatecaterers.pushnotification.PushNotification;
import com.brasanor.corporatecaterers.pushnotification.RegistrationIntentService;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZipCodeFragment extends BaseFragment {
    /**
     * Request code handed to the Play Services error dialog so that a result from that dialog can
     * be told apart from other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private EditText etZipCode = null;
    private TextView tvSubmit = null;

    private ApiController mApiController = null;
    private AppSP mSharedPreferences;
    /**
     * Trimmed input written by validate and sent by callGetFranchiseByZipCodeAPI; it stays empty
     * until the first submit.
     */
    private String zipCode = "";
    public static final String TAG = ZipCodeFragment.class.getSimpleName();

    public static ZipCodeFragment newInstance() {

        Bundle args = new Bundle();
        ZipCodeFragment fragment = new ZipCodeFragment();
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
        View view = inflater.inflate(R.layout.fragment_zip_code, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        etZipCode = (EditText) view.findViewById(R.id.etZipCode);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);

        // The fragment itself is the click listener; onClick dispatches on view id, so only
        // tvSubmit triggers any work.
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A failure here is only printed. mApiController then stays null, and
        // callGetFranchiseByZipCodeAPI skips the request without any message.
        try {
            mSharedPreferences = AppSP.getInstance(getLocalContext());
            mApiController = ApiController.getInstance(getLocalContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed: onPause, onStop and onDestroy all unregister. The
        // franchise reply is sticky, so one that came while paused is delivered here on resume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        // Unregistering again after onPause does not throw, because EventBus only logs when asked
        // to unregister a subscriber it does not hold.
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
                // The token request only starts a background service when needed and does not
                // wait, so the zip code lookup runs right after whether or not a token exists yet.
                getDeviceToken();
                zipCodeProcess();
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(Franchise franchise) {
        // The event is consumed at once so the same reply is not redelivered on the next onResume,
        // which would push SignInFragment a second time.
        EventBus.getDefault().removeStickyEvent(franchise);
        Loaders.cancelProgressDialog();
        // A null franchise gets a generic error toast; otherwise SignInFragment is shown through
        // replaceWithStackFragment.
        if (franchise == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            replaceWithStackFragment(SignInFragment.newInstance(), SignInFragment.TAG);
        }
    }

    /**
     * While registered, any String posted on the default bus reaches this handler and is treated
     * as an error message; it also dismisses the loading dialog.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    // Get push notification token
    private void getDeviceToken() {

        // An empty default means no token has been stored yet.
        String token = mSharedPreferences.readString(PushNotification.TAG_DEVICE_TOKEN, "");

        // If we get blank get a token in background
        if (token.isEmpty()) {
            // A token is only requested when none is stored and checkPlayServices returns true;
            // when it returns false, the not-supported toast is shown here.
            if (checkPlayServices()) {
                // Start IntentService to register this application.
                Intent intent = new Intent(getLocalContext(), RegistrationIntentService.class);
                getLocalContext().startService(intent);
            } else {
                Validation.showToastMsg(getLocalContext(), getString(R.string.push_notifications_not_supported));
            }
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getLocalContext());
        // Any result other than SUCCESS returns false. A problem the user can resolve gets the
        // Play Services dialog; anything else gets a toast.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Validation.showToastMsg(getLocalContext(), getString(R.string.push_notifications_not_supported));
            }
            return false;
        }
        return true;
    }

    private void zipCodeProcess() {
        if(validate()) {
            callGetFranchiseByZipCodeAPI();
        }
    }

    private boolean validate() {
        boolean flag = true;
        // Trimming first means input of only spaces counts as empty; for example, " 12345 " is
        // stored as "12345".
        zipCode = etZipCode.getText().toString().trim();
        if (Validation.isNullOrEmptyString(zipCode)) {
            etZipCode.setError(getString(R.string.must_not_be_empty));
            flag = false;
        }
        return flag;
    }

    private void callGetFranchiseByZipCodeAPI() {
        if (mApiController != null) {
            // The dialog stays up until one of the two onEvent handlers cancels it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Drops any Franchise still sticky from an earlier request so that it cannot be taken
            // as the answer to this one.
            EventBus.getDefault().removeStickyEvent(Franchise.class);
            mApiController.getFranchiseProcess(zipCode);
        }
    }

    private void showErrorDialog(String error) {
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // The listener is attached after show, and its callback does nothing.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
