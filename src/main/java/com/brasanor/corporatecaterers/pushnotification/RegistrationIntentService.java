/*
 * Runs on the IntentService worker thread: it fetches a GCM registration token for the sender id
 * held in resources and stores it in AppSP under TAG_DEVICE_TOKEN, where sign-in reads it back.
 */
package com.brasanor.corporatecaterers.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.util.AppSP;

/**
 * IntentService that fetches the GCM registration token and stores it locally.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private AppSP mSharedPreferences;
    public RegistrationIntentService() {
        super(TAG);
        mSharedPreferences = AppSP.getInstance(this);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.defaultSenderId),
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token received");
            saveTokenLocally(token);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // On any failure the key is reset to an empty string, so sign-in then sends an empty
            // device token.
            mSharedPreferences.savePreferences(PushNotification.TAG_DEVICE_TOKEN, "");
        }

    }

    private void saveTokenLocally(String token) {
        mSharedPreferences.savePreferences(PushNotification.TAG_DEVICE_TOKEN, token);
    }
}
