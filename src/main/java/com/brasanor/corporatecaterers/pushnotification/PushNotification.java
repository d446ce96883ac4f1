package com.brasanor.corporatecaterers.pushnotification;

public class PushNotification {
    /**
     * Preferences key for the push registration token.
     */
    public static  final String TAG_DEVICE_TOKEN = "DeviceToken";
}
