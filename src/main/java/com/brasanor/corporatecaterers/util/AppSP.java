/*
 * Wraps the app's default SharedPreferences in a single process-wide instance. getInstance builds
 * it on the first call from that caller's application context, so any context passed later is
 * ignored. Reads fall back to -1 for ints and "" for strings unless a default is given. Saves use
 * apply, which writes in the background, while clear uses commit, which writes before returning.
 */
package com.brasanor.corporatecaterers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSP {

    private static AppSP instance = null;
    public SharedPreferences instanceSP;

    private AppSP(Context context){
        instanceSP = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static AppSP getInstance(Context context){
        if(instance == null){
            instance = new AppSP(context);}
        return instance;
    }

    public int readInt(String key){
        return instanceSP.getInt(key, -1);
    }

    public String readString(String key){
        return instanceSP.getString(key, "");
    }

    public String readString(String key, String defaultVal) {
        return instanceSP.getString(key, defaultVal);
    }

    public boolean readBool(String key, boolean defaultVal) {
        return instanceSP.getBoolean(key, defaultVal);
    }

    public void savePreferences(String key, String value){
        instanceSP.edit().putString(key, value).apply();
    }

    public void savePreferences(String key, int value){
        instanceSP.edit().putInt(key, value).apply();
    }

    public void savePreferences(String key, boolean value) {
        instanceSP.edit().putBoolean(key, value).apply();
    }

    public void clear(){
        instanceSP.edit().clear().commit();
    }
}
