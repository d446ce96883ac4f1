/*
 * Shows the splash layout for a fixed delay, then opens the registration screen and finishes
 * itself. On creation it loads the stored user info and the shared preferences. If no
 * push-notification device token is stored yet, it checks Google Play services and, when they are
 * available, starts RegistrationIntentService to obtain one; otherwise it shows a toast. The
 * delayed launch is scheduled right after that check, so the screen moves on after the delay
 * whether or not token registration has completed.
 */
package com.brasanor.corporatecaterers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.pushnotification.PushNotification;
import com.brasanor.corporatecaterers.pushnotification.RegistrationIntentService;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

public class SplashActivity extends FragmentActivity {

    private LocalStore mLocalStore = null;

    /**
     * Delay in milliseconds before the registration screen opens; 3000 gives three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private UserInfo mUserInfo = null;

    private AppSP mSharedPreferences;

    // Google Play services for push notification
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLocalStore = LocalStore.getInstance();
        mUserInfo = mLocalStore.getUserInfo(this);
        mSharedPreferences = AppSP.getInstance(this);

        // Getting device token from Google Play services if none is stored yet
        getDeviceToken();
        // Called after the token check, so the screen advances after the delay whatever the token
        // outcome.
        runDelay();
    }

    private void getDeviceToken() {
        // The empty-string default is returned when nothing is stored, so an empty result means no
        // token has been saved and registration must be started.
        String deviceToken = mSharedPreferences.readString(PushNotification.TAG_DEVICE_TOKEN, "");
        if (deviceToken.isEmpty()) {
            if (checkPlayServices()) {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            } else {
                Validation.showToastMsg(this, getString(R.string.push_notifications_not_supported));
            }
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS. A user-recoverable error shows the
     * platform's resolution dialog, with PLAY_SERVICES_RESOLUTION_REQUEST as its request code. Any
     * other error shows a toast instead. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        boolean flag = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Validation.showToastMsg(this, getString(R.string.push_notifications_not_supported));
            }
            flag = false;
        }
        return flag;
    }

    private void getDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                Validation.showToastMsg(this, "mdpi");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Validation.showToastMsg(this, "hdpi");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Validation.showToastMsg(this, "xhdpi");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Validation.showToastMsg(this, "values-xxhdpi");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Validation.showToastMsg(this, "values-xxxhdpi");
                break;
            default:
                break;
        }
    }

    /**
     * The empty body disables the back button, so the user cannot leave the splash before the
     * delayed launch.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A Handler created on the UI thread runs the Runnable on the main looper once SPLASH_TIME_OUT
     * milliseconds have passed.
     */
    private void runDelay() {

    /* New Handler to start the registration screen
     * and close this SplashScreen after some seconds.*/

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                launchActivity(RegistrationActivity.class);
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Calling finish right after startActivity removes the splash from the back stack, so pressing
     * back on the next screen does not return here.
     */
    private void launchActivity(Class<?> className) {
        Intent i = new Intent(this, className);
        startActivity(i);

        // close this activity
        finish();
    }
}
