/*
 * Tests the battery usage screen. It checks the time estimate derived from the battery level, and
 * that saving stops only the checked apps and then opens CompletedActivity. scanned sets the
 * battery level, builds the screen and waits until the scan view is gone or another screen has
 * started.
 */
package com.brinero.mobileclean.small.batterysaver.activity;

import static com.brinero.mobileclean.small.RunningApps.nextStarted;
import static com.brinero.mobileclean.small.RunningApps.rowWithText;
import static com.brinero.mobileclean.small.RunningApps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinero.mobileclean.small.RunningApps;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryUsageActivityTest {

    private static String text(BatteryUsageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BatteryUsageActivity scanned(int level) throws Exception {
        RunningApps.battery(level, 300);
        BatteryUsageActivity activity = Robolectric.buildActivity(BatteryUsageActivity.class).setup().get();
        View scan = activity.findViewById(R.id.rl_scan_view);
        // Either condition ends the wait: the scan finishing, or the screen moving straight on.
        until(() -> scan.getVisibility() == View.GONE || nextStarted(activity) != null);
        return activity;
    }

    @Test
    public void saveStopsTheCheckedAppsAndEndsOnTheResult() throws Exception {
        RunningApps.add("com.example.mail", "Mail", 60_000);
        RunningApps.add("com.example.game", "Game", 60_000);
        // Granting the kill permission lets the screen stop background apps.
        shadowOf(RunningApps.app()).grantPermissions(Manifest.permission.KILL_BACKGROUND_PROCESSES);
        BatteryUsageActivity activity = scanned(45);

        // 45% of the 20 hours of the 20-49% band.
        assertEquals("45", text(activity, R.id.tv_batteryNumber));
        // 0.45 × 20 h = 9.0 h, so 9 hours and 0 minutes.
        assertEquals("9", text(activity, R.id.tv_useTime_hour));
        assertEquals("0", text(activity, R.id.tv_useTime_minute));
        RecyclerView list = activity.findViewById(R.id.rv_process);
        assertEquals(2, list.getAdapter().getItemCount());

        // Unchecks the last row, the one a loop over every app would stop last.
        View last = list.getLayoutManager().findViewByPosition(1);
        // kept is the package whose row stays checked and so should be stopped.
        String kept = rowWithText(list, "Mail") == last ? "com.example.game" : "com.example.mail";
        // Clicking the row unchecks it.
        last.performClick();
        activity.findViewById(R.id.btn_battery_saver).performClick();
        until(() -> nextStarted(activity) != null);

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's shadow records the last package passed to killBackgroundProcesses. It must
        // be the checked app, which shows the unchecked last row was skipped.
        assertEquals(kept, shadowOf(am).getBackgroundPackage());
        assertEquals(CompletedActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void belowTwentyPercentTheEstimateUsesSixteenHours() throws Exception {
        RunningApps.add("com.example.mail", "Mail", 60_000);
        BatteryUsageActivity activity = scanned(10);

        assertEquals("10", text(activity, R.id.tv_batteryNumber));
        // 0.10 × 16 h = 1.6 h, which is 1 hour and 0.6 × 60 = 36 minutes.
        assertEquals("1", text(activity, R.id.tv_useTime_hour));
        assertEquals("36", text(activity, R.id.tv_useTime_minute));
    }
}
