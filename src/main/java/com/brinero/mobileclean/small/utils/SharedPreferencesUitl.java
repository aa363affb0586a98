/*
 * Reads and writes typed values in SharedPreferences. One set of methods uses the private
 * "sysconfig" file through the application context, and another takes a Context and a file name.
 * Every write calls commit(), so the disk write finishes on the calling thread before returning,
 * and its boolean result is discarded. The Context overloads with no file name also use
 * "sysconfig", so they share keys with the getUserDefault and setUserDefault methods.
 */
package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinero.mobileclean.small.CleanerApplication;

public class SharedPreferencesUitl {
    public static final  String TAG="SharedPreferencesUitl";
    public static final String SYS_CONFIG_PREFS_NAME ="sysconfig";
    public static SharedPreferences getSysSharedPreferences(){
        // CleanerApplication.getContext() must already be set when any getUserDefault or
        // setUserDefault method runs.
        return CleanerApplication.getContext().getSharedPreferences(SYS_CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserDefaultString(String key,String def_value) {
        SharedPreferences sp = getSysSharedPreferences();
        // def_value is returned when the key is absent.
        return sp.getString(key, def_value);
    }

    public static void setUserDefaultString(String key,String value) {
        SharedPreferences sp = getSysSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value).commit();
    }

    public static boolean getUserDefaultBool(String key,boolean value) {
        SharedPreferences sp = getSysSharedPreferences();
        // Here value is the default returned when the key is missing.
        return sp.getBoolean(key, value);
    }

    public static void setUserDefaultBool(String key,boolean value) {
        SharedPreferences sp = getSysSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value).commit();
    }

    public static int getUserDefaultInteger(String key,int value) {
        SharedPreferences sp = getSysSharedPreferences();
        // SharedPreferences throws ClassCastException if the key holds another type, for example a
        // long saved by setUserDefaultLong.
        return sp.getInt(key, value);
    }

    public static void setUserDefaultInteger(String key,int value) {
        SharedPreferences sp = getSysSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value).commit();
    }

    public static long getUserDefaultLong(String key,long value) {
        SharedPreferences sp = getSysSharedPreferences();
        return sp.getLong(key, value);
    }
    public static void setUserDefaultLong(String key,long value) {
        SharedPreferences sp = getSysSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key){
        // name selects the preferences file, and an absent key reads as false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context,String name,String key, boolean defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * isGuide is the value stored under key.
     */
    public static void saveBoolean(Context context, String name, String key, boolean isGuide){
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, isGuide);
        editor.commit();
    }

    /**
     * This overload differs from getBoolean(Context, String, String) only in its third parameter:
     * a boolean there means the default value with "sysconfig", while a String means a key in that
     * named file.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, SYS_CONFIG_PREFS_NAME, key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean defValue) {
        // defValue is stored as the value, in the same "sysconfig" file as setUserDefaultBool.
        saveBoolean(context, SYS_CONFIG_PREFS_NAME, key, defValue);
    }

    public static void save(Context context,String name,String key,String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String get(Context context, String name, String key) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public static void remove(Context context,String name,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing a key that does not exist still commits without error.
        editor.remove(key);
        editor.commit();
    }
}
