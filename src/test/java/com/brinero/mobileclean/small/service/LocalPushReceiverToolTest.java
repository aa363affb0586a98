/*
 * Drives the local reminders through system broadcasts (battery changed, screen on) and one direct
 * call. It checks the notification posted under id 11: its layout, one text figure read by
 * inflating its RemoteViews, and what its tap and dismiss intents do. Most reminder kinds are
 * gated by a last-push time in shared preferences, which the tests set 26 hours back so the
 * reminder is due. The junk and hot-CPU tests poll the notification manager, because storage
 * scanning and CPU sampling run off the main thread.
 */
package com.brinero.mobileclean.small.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class LocalPushReceiverToolTest {

    /**
     * 26 hours is more than a day past, so a once-a-day gate is open, with two hours of margin.
     */
    private static final long HOURS_26 = 26 * 3600000L;
    /**
     * Every reminder checked here appears under this one id; they are told apart by layout.
     */
    private static final int REMINDER_ID = 11;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void batteryLowPostsReminderOnceADayAndItsTapReachesNotificationReceiver() throws Exception {
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastBatteryLowPush, System.currentTimeMillis() - HOURS_26);
        // Level 15 out of a scale of 100 while discharging counts as low battery.
        sendBattery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Notification reminder = reminder(R.layout.view_battery_low_push);

        // Firing the tap intent and idling delivers it; the test expects the main screen to start
        // and the reminder to be removed.
        reminder.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallCleanerMainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(REMINDER_ID));

        // The same low-battery broadcast right after posting stays silent, because the last push
        // now lies inside the day.
        sendBattery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertNull(shadowOf(nm).getNotification(REMINDER_ID));
    }

    @Test
    public void chargingBatteryPostsNoReminder() {
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastBatteryLowPush, System.currentTimeMillis() - HOURS_26);
        // Identical to the low-battery case except for charging, which alone stops the reminder.
        sendBattery(15, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(shadowOf(nm).getNotification(REMINDER_ID));
    }

    @Test
    public void screenOnPostsRamReminderWithItsFigureAndDismissReachesNotificationReceiver() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Used memory is (4000 − 520) / 4000 = 3480 / 4000 = 87%, the figure expected on the
        // reminder.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 520L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastRamUsedHighPush, System.currentTimeMillis() - HOURS_26);
        screenOn();
        Notification reminder = reminder(R.layout.view_ram_high_push);
        assertEquals("87%", text(reminder, R.id.tv_local_push_ram_used));

        // Dismissing the reminder, not just tapping it, also clears it from id 11.
        reminder.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(REMINDER_ID));
    }

    @Test
    public void screenOnPostsLongTimeNoCleanReminder() {
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastLongTimePush, System.currentTimeMillis() - HOURS_26);
        screenOn();
        reminder(R.layout.view_long_time_noclean_push);
    }

    @Test
    public void noLongTimeReminderAfterBoostAndJunkClean() {
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastLongTimePush, System.currentTimeMillis() - HOURS_26);
        // A boost and a junk clean both recorded just now keep the long-time-no-clean reminder
        // back, even though its own gate is open.
        AppSettings.setPhoneBoostLastTime();
        SharedPreferencesUitl.setUserDefaultLong(Constants.LAST_JUNK_CLEAN, System.currentTimeMillis());
        screenOn();
        assertNull(shadowOf(nm).getNotification(REMINDER_ID));
    }

    @Test
    public void junkOver100MbPostsReminderWithItsSize() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "cache");
        cache.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(cache, "junk.tmp"), "rw")) {
            file.setLength(101L * 1024 * 1024); // sparse: takes no disk space
        }
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastNeedCleanPush, System.currentTimeMillis() - HOURS_26);
        screenOn();
        // Waits up to 3000 × 20 ms, about 60 s, for the scan to post.
        for (int i = 0; i < 3000 && shadowOf(nm).getNotification(REMINDER_ID) == null; i++) {
            Thread.sleep(20); // the scan runs on its own thread
        }
        // 101 × 1024 × 1024 bytes is shown as 101.00M, so the size is divided by 1024² and given
        // two decimals.
        assertEquals("101.00M", text(reminder(R.layout.view_junk_push), R.id.tv_local_push_junk_size));
    }

    @Test
    public void cpuTooHotPostsReminderWithTemperature() {
        // Called directly, with no preference set first; the figure appears with two decimals and
        // the ℃ sign.
        LocalPushReceiverTool.getInstance().cpuTempTooHigh(56.78f);
        assertEquals("56.78℃", text(reminder(R.layout.view_cpu_hoot_push), R.id.tv_local_push_cpu_temp));
    }

    /** As on Android 8 and later, where apps may not read /proc/stat. */
    @Implements(TCommonUtils.class)
    public static class ShadowUnreadableCpuUsage {
        /**
         * Every call returns null, the unreadable case the reminder code must get past.
         */
        @Implementation
        protected static long[] readUsage() {
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowUnreadableCpuUsage.class)
    public void hotBatteryPostsCpuReminderAlsoWhenCpuUsageCannotBeRead() throws Exception {
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastCpuHighPush, System.currentTimeMillis() - HOURS_26);
        // The battery reports 500 tenths, that is 50.0 degrees, while charging. The assertion
        // below expects the CPU reminder to arrive even though CPU usage cannot be read.
        sendBattery(80, BatteryManager.BATTERY_STATUS_CHARGING, 500);
        // Polls up to 1000 × 20 ms, about 20 s.
        for (int i = 0; i < 1000 && shadowOf(nm).getNotification(REMINDER_ID) == null; i++) {
            Thread.sleep(20); // the CPU is sampled on its own thread, a second a sample
        }
        assertEquals("54.0℃", text(reminder(R.layout.view_cpu_hoot_push), R.id.tv_local_push_cpu_temp));
    }

    private void sendBattery(int level, int status) {
        // 300 tenths is 30.0 degrees.
        sendBattery(level, status, 300);
    }

    private void sendBattery(int level, int status, int tenthsOfADegree) {
        // Level over scale gives the percentage, and BatteryManager reports temperature in tenths
        // of a degree.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("status", status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfADegree);
        app.sendBroadcast(battery);
        // Idling delivers the broadcast so that any reminder is posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification reminder(int layout) {
        Notification reminder = shadowOf(nm).getNotification(REMINDER_ID);
        assertNotNull(reminder);
        // Fails the test outright when no reminder or the wrong kind was posted.
        assertEquals(layout, reminder.contentView.getLayoutId());
        return reminder;
    }

    private String text(Notification reminder, int id) {
        // Inflates the reminder's RemoteViews to read back the text they set.
        View view = reminder.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
