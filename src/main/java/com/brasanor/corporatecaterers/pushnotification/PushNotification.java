package com.brasanor.corporatecaterers.pushnotification;

public class PushNotification {
    /**
     * Preferences key for the push registration token; SignInFragment reads the same string as a
     * literal, so the two must stay equal.
     */
    public static  final String TAG_DEVICE_TOKEN = "DeviceToken";
}
