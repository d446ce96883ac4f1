package com.brasanor.corporatecaterers.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brasanor.corporatecaterers.model.UserInfo;

/**
 * CorporateCaterersPref
 * <p/>
 * *Brief: Preference helper class
 */
public class CorporateCaterersPref {
    /**
     * Key under which UserInfo is stored as a JSON string.
     */
    private static final String PREF_USER_INFO = "pre_user_info";

    private static CorporateCaterersPref instance = null;

    private Context localContext = null;
    private AppSP mPrefrence = null;

    private UserInfo loginUserInfo = null;

    /**
     * *Brief: Default Constructor
     *
     * @param pContext
     */
    public CorporateCaterersPref(Context pContext) {
        localContext = pContext;
        setLocalContext(localContext);
        mPrefrence = AppSP.getInstance(getLocalContext());
    }

    /**
     * getInstance:Gets the singleton instance of the  CorporateCaterersPref
     *
     * @param pContext
     * @return
     */
    public static CorporateCaterersPref getInstance(Context pContext) {
        // The first caller's context is kept for the singleton's whole life. Contexts passed in
        // later calls are ignored.
        if (instance == null) {
            instance = new CorporateCaterersPref(pContext);
        }
        return instance;
    }

    /**
     * clearAllPrefData
     */
    public void clearAllPrefData() {
            /* Always clear all the app preferences */
        mPrefrence.clear();
    }

    /**
     * Brief   :   This method gets UserInfo
     *
     * @return loginUserInfo
     */
    public UserInfo getLoginUserInfo() {
        Gson gson = new Gson();
        // null when nothing has been saved. Gson.fromJson on a null string returns null, so this
        // returns null before any login.
        String userInfoStr = mPrefrence.readString(PREF_USER_INFO, null);
        // Every call re-reads storage and replaces the cached field.
        loginUserInfo = gson.fromJson(userInfoStr, UserInfo.class);
        return loginUserInfo;
    }

    /**
     * Brief : This method sets UserInfo
     *
     * @param loginUserInfo
     */
    public void setLoginUserInfo(UserInfo loginUserInfo) {
        Gson gson = new Gson();
        // A null user is saved as the text "null", which reads back as null.
        String userStr = gson.toJson(loginUserInfo);
        mPrefrence.savePreferences(PREF_USER_INFO, userStr);
        this.loginUserInfo = loginUserInfo;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }
}
