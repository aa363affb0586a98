/*
 * Sends analytics events to Firebase Analytics and fetches the instance from
 * CleanerApplication.getInstance() on every call, so both methods rely on the application having
 * started. logEvent sends a bare event name. logEventWithMap first copies the map's entries into a
 * Bundle.
 */
package com.brinero.mobileclean.small;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户行为事件
 */
public class FirebaseEventManage {

    /**
     * log firebase event
     * @param eventname
     */
    public static void logEvent(String eventname){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CleanerApplication.getInstance()); // Obtain the FirebaseAnalytics instance
        try{
            if(eventname!=null &&
                    eventname!=""){
                mFirebaseAnalytics.logEvent(eventname,null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * log firebase event with string Map
     * @param eventname
     * @param params
     */
    public static void logEventWithMap(String eventname, Map<String,String> params){
        // A null name or map returns without logging anything; an empty map still logs the event,
        // with an empty Bundle.
        if(eventname==null||params==null)return;
        try{
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CleanerApplication.getInstance()); // Obtain the FirebaseAnalytics instance
            // Each entry's value is type-checked: Number values go in as ints, String values as
            // strings, and values of any other type are dropped without error.
            Iterator ite = params.entrySet().iterator();
            Bundle bundle = new Bundle();
            while(ite.hasNext()) {
                Map.Entry entry = (Map.Entry) ite.next();
                String key = (String)entry.getKey();
                Object value = entry.getValue();
                if(value instanceof Number){
                    bundle.putInt(key, (Integer)value);
                }else if(value instanceof String){
                    bundle.putString(key,(String)value);
                }
            }
            // The event is sent only after every entry has been copied. Any exception in the loop
            // skips the event entirely, and the empty catch hides it from the caller.
            mFirebaseAnalytics.logEvent(eventname, bundle);
        }catch (Exception e){}
    }

}
