/*
 * Stand-in for com.google.android.gms.iid.InstanceID of Google Play services (play-services-gcm),
 * which the registries don't serve. Written from this app's caller only, with no Google server:
 * the token is an id made once for this install, kept in its own preferences, joined to the
 * sender id it is asked for.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The id of this install, made on first use. */
    private String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * @param authorizedEntity the sender id
     * @param scope            what the token is for, e.g. "GCM"
     * @param extras           not used
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        return getId() + ":" + scope + ":" + authorizedEntity;
    }
}
