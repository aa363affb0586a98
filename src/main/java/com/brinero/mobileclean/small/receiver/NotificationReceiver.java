/*
 * This receiver handles notification click and dismiss broadcasts. It first starts Crashlytics,
 * then cancels the notification whose id comes in the "type" extra. After that it tests the action
 * against each known string in turn: a click opens the main screen, the store page or a URL, and
 * every online-notification click or dismiss logs a Firebase event whose value is "click" or
 * "cancel". The tests are separate ifs, but the action strings all differ, so at most one branch
 * does anything. The action must be non-null because equals is called on it directly.
 */
package com.brinero.mobileclean.small.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.utils.TCommonUtils;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

/**
 * 通知栏点击的广播事件
 */

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    /**
     * This extra key carries the id of the notification to cancel. A value of 0 would cancel the
     * id that NotificationTool uses for its resident notification.
     */
    public static final String TYPE = "type";
    //extra
    public static final String webUriString = "webUriString";
    //----------online_notification_广播------start---
    public static final String ONLINE_NOTICE_OPEN_APP_CLICK =
            "online_notice_open_app_click";
    /**
     * The online actions come in click and cancel pairs. The cancel side only logs the matching
     * event with the value "cancel".
     */
    public static final String ONLINE_NOTICE_OPEN_APP_CANCEL =
            "online_notice_open_app_cancel";

    public static final String ONLINE_NOTICE_UPDATE_APP_CLICK =
            "online_notice_update_app_click";
    public static final String ONLINE_NOTICE_UPDATE_APP_CANCEL =
            "online_notice_update_app_cancel";

    public static final String ONLINE_NOTICE_OPEN_URL_CLICK =
            "online_notice_open_url_click";
    public static final String ONLINE_NOTICE_OPEN_URL_CANCEL =
            "online_notice_open_url_cancel";
    //----------online_notification_广播------end---
    //----------local_notification_广播------start---
    public static final String LOCAL_NOTIFICATION_CLICKED_ANTIVIRUS_RUN =
            "LOCAL_NOTIFICATION_CLICKED_ANTIVIRUS_RUN";
    public static final String LOCAL_NOTIFICATION_CLICKED_SAFETY_APP =
            "LOCAL_NOTIFICATION_CLICKED_SAFETY_APP";
    //----------local_notification_广播------end---

    @Override
    public void onReceive(Context context, Intent intent) {
        // Wrapped in a try so that a Crashlytics setup failure does not stop the click from being
        // handled.
        try {
            Fabric.with(context, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String action = intent.getAction();
        // -1 is the default when the extra is absent, and in that case no notification is
        // cancelled.
        int type = intent.getIntExtra(TYPE, -1);
        if (type != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(type);
        }

        if (action.equals("local_notification_clicked")) {
            //点击图标 启动主界面
            Intent myIntent = new Intent(context, SmallCleanerMainActivity.class);
            // NEW_TASK is required because the activity is started from the receiver's context,
            // not from an activity.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }

        if (action.equals("local_notification_cancelled")) {
            //滑掉
        }

        // Each online branch has its own try, so a failure to open the screen or to log the event
        // is only printed and the other branches still run.
        if (action.equals(ONLINE_NOTICE_OPEN_APP_CLICK)) {//打开app推送的 点击
            try {
                Intent myIntent = new Intent(context, SmallCleanerMainActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "click");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_open_app_\u8c37\u6b4c\u63a8\u9001_\u9ed8\u8ba4", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (action.equals(ONLINE_NOTICE_OPEN_APP_CANCEL)) {//打开app推送的 解除
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "cancel");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_open_app_\u8c37\u6b4c\u63a8\u9001_\u9ed8\u8ba4", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (action.equals(ONLINE_NOTICE_UPDATE_APP_CLICK)) {//升级app推送的 点击
            try {
                // The app looks up its own package name so that the store opens on its own
                // listing.
                String packageName = TCommonUtils.getPackageName(context);
                TCommonUtils.showAppInAppStore(packageName, context);
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "click");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_update_app_\u8c37\u6b4c\u63a8\u9001_\u5347\u7ea7", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (action.equals(ONLINE_NOTICE_UPDATE_APP_CANCEL)) {//升级app推送的 解除
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "cancel");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_update_app_\u8c37\u6b4c\u63a8\u9001_\u5347\u7ea7", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (action.equals(ONLINE_NOTICE_OPEN_URL_CLICK)) {//打开指定链接推送的 点击
            try {
                String extra = intent.getStringExtra(webUriString);
                // With no URL the method returns at once, so no click event is logged for this
                // action.
                if (TextUtils.isEmpty(extra)) return;
                TCommonUtils.openRecommendAppByUrl(context, extra);
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "click");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_open_url_\u8c37\u6b4c\u63a8\u9001_\u94fe\u63a5", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (action.equals(ONLINE_NOTICE_OPEN_URL_CANCEL)) {//打开指定链接推送的 解除
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("value", "cancel");
                FirebaseEventManage.logEventWithMap(
                        "online_notification_open_url_\u8c37\u6b4c\u63a8\u9001_\u94fe\u63a5", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (action.equals(LOCAL_NOTIFICATION_CLICKED_SAFETY_APP)) {
            //点击通知安全应用
        }

        if (action.equals("normal_notification_flashclicked")) {
        }

    }
}
