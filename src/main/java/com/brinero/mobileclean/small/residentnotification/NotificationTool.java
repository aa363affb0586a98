/*
 * This class builds and posts a persistent notification whose custom layout buttons each open
 * SmallCleanerMainActivity with a different function key. It also offers static helpers that build
 * the notification channel and a channel-aware builder, and that repost any notification.
 * getInstance lazily creates one shared instance. createNotification stores the manager, builder
 * and views in fields, and cancelNotification relies on those fields, so it does nothing until
 * createNotification has run. On Android O and later, the channel is created before each post.
 */
package com.brinero.mobileclean.small.residentnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.utils.FlashLightUtils;
import com.xmapps.speed.booster.R;

public class NotificationTool {
    /**
     * The builder from createNotificationCompatBuild and the channel from generateChannel both use
     * this id, so on O and later they must keep the same value for notifications to land in the
     * created channel.
     */
    public static String CHANNEL_ID = "4976180339409771868";
    private static NotificationTool instance;
    RemoteViews contentView;
    /**
     * A fixed id, so each call to createNotification replaces the previous resident notification
     * instead of adding another one.
     */
    private int notification_id = 0;
    private int icon;
    private CharSequence tickerText;
    private Intent intent;
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private static Camera camera;
    private static Camera.Parameters param;

    public NotificationTool() {
        initData();
    }

    public static NotificationTool getInstance() {
        if (instance == null) {
            // The instance is created inside a lock on the class, so two threads racing on first
            // use do not both build one.
            synchronized (NotificationTool.class) {
                if (instance == null)
                    instance = new NotificationTool();
            }
        }
        return instance;
    }

    private void initData() {
        this.icon = R.drawable.notifaction_push_small;
        tickerText = "Hello";
    }



    //主界面启动行为
    private PendingIntent getMainFunction(String key) {
        Intent intent = new Intent(CleanerApplication.getInstance(), SmallCleanerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(SmallCleanerMainActivity.Extra_Function, key);
        // PendingIntent matching compares the action but ignores extras. Setting a distinct action
        // per key keeps the five button intents apart even though they share request code 0.
        intent.setAction(key);


        // With flags 0, if a matching PendingIntent already exists it is reused with the extras it
        // was first made with.
        return PendingIntent.getActivity(CleanerApplication.getInstance(), 0, intent, 0);
    }


    public void createNotification() {
        notificationManager = (NotificationManager) CleanerApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = createNotificationCompatBuild(CleanerApplication.getInstance());
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setTicker(tickerText);



        contentView = new RemoteViews(CleanerApplication.getInstance().getPackageName(), R.layout.notification_item);

        intent = new Intent(CleanerApplication.getInstance(), SmallCleanerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This body-tap intent has no action, so it stays separate from the per-button intents
        // built by getMainFunction.
        pendingIntent = PendingIntent.getActivity(CleanerApplication.getInstance(), 0, intent, 0);

        contentView.setOnClickPendingIntent(R.id.notification_home, getMainFunction(SmallCleanerMainActivity.Function_Boost));
        contentView.setOnClickPendingIntent(R.id.notification_search, getMainFunction(SmallCleanerMainActivity.Function_ShowMenu));
        contentView.setOnClickPendingIntent(R.id.notification_clean, getMainFunction(SmallCleanerMainActivity.Function_JunkClean));
        contentView.setOnClickPendingIntent(R.id.notification_cooling, getMainFunction(SmallCleanerMainActivity.Function_CPUCooling));
        contentView.setOnClickPendingIntent(R.id.notification_savepower, getMainFunction(SmallCleanerMainActivity.Function_Battery));

        notificationBuilder.setContent(contentView);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        notificationBuilder.setAutoCancel(false);
        // The channel must exist before notify on O and later, so it is created before the build
        // and post below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(generateChannel());
        }
        Notification notification = notificationBuilder.build();

        // The assignment replaces the flags the builder set rather than adding to them, so
        // FLAG_NO_CLEAR is the only flag left.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notification_id, notification);

    }

    public static void collapseStatusBar(Context context) {
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not just the resident one
            // with notification_id.
            notificationManager.cancelAll();
        }
    }

    public static void closeFlash() {
        FlashLightUtils.flashLightOff(param, camera);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public static NotificationChannel generateChannel() {
        NotificationChannel channel = null;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // The channel name comes from app_name. Because a channel's sound and importance are fixed
        // once the system has created it, changes made here only reach devices where this id does
        // not exist yet.
        channel = new NotificationChannel(
                CHANNEL_ID, CleanerApplication.getInstance().getText(R.string.app_name), importance);

        // 查询是否绕过勿扰模式
        channel.canBypassDnd();
        channel.enableLights(true); // 开启指示灯，如果设备有的话。
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); // 锁屏上不显示
        channel.setLightColor(Color.RED); // 设置指示灯颜色

        channel.canShowBadge(); // 检测是否显示角标
        channel.enableVibration(false); // 开启或关闭震动。
        // 绕过勿扰模式
        channel.setBypassDnd(true);
        // 检测是否显示指示灯
        channel.shouldShowLights();

        // 使用静音音频作为渠道提示音
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(
                AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        // The sound is the raw resource named silence, set with alarm usage attributes.
        channel.setSound(silenceSound(
                CleanerApplication.getInstance()), attributes);

        return channel;
    }

    public static NotificationCompat.Builder createNotificationCompatBuild(Context context) {
        // Both builders use the same context. Below O the one without a channel id is returned,
        // while O and later use the constructor that takes CHANNEL_ID.
        NotificationCompat.Builder origin = new NotificationCompat.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            return origin;
        }
    }

    public static void notifyNotification(Context context, int notificationId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The method returns silently if the notification service is unavailable.
        if (notificationManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(generateChannel());
        }

        // Cancelling first makes the system post the notification fresh rather than update the
        // existing one with that id in place.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    public static Uri silenceSound(Context context) {
        // This builds an android.resource URI that addresses the resource by its type and name,
        // here raw/silence in this app's package.
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "silence");
    }
}
