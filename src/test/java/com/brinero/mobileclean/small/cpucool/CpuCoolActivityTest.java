/*
 * Tests the CPU cool screen. It checks the temperature shown in the chosen unit with a fine or
 * too-high message, and that cooling stops only the checked apps, ends on CompletedActivity and
 * stores LAST_COOL_CPU. It also checks that the launcher package is left off the list and that a
 * visit within five minutes of the last cool skips the scan. setUp seeds two apps and grants the
 * kill permission for every test.
 */
package com.brinero.mobileclean.small.cpucool;

import static com.brinero.mobileclean.small.RunningApps.nextStarted;
import static com.brinero.mobileclean.small.RunningApps.rowWithText;
import static com.brinero.mobileclean.small.RunningApps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.RunningApps;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolActivityTest {

    @Before
    public void setUp() {
        RunningApps.add("com.example.mail", "Mail", 60_000);
        RunningApps.add("com.example.game", "Game", 60_000);
        shadowOf(RunningApps.app()).grantPermissions(Manifest.permission.KILL_BACKGROUND_PROCESSES);
    }

    private CpuCoolActivity scanned() throws Exception {
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        View scan = activity.findViewById(R.id.rl_scan_view);
        until(() -> scan.getVisibility() == View.GONE || nextStarted(activity) != null);
        return activity;
    }

    private static String text(CpuCoolActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coolStopsTheCheckedAppsAndEndsOnTheResult() throws Exception {
        AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_FAHRENHEIT);
        RunningApps.battery(80, 400);
        CpuCoolActivity activity = scanned();

        // 400 gives 40 °C, and 40 × 9/5 + 32 = 104 °F.
        assertEquals("104", text(activity, R.id.tv_cover_show_temp));
        assertEquals("°F", text(activity, R.id.tv_cover_show_temp_unit));
        // 40 °C is below the warning level, so the fine message shows.
        assertEquals(activity.getString(R.string.cpu_temp_fine), text(activity, R.id.tv_scan_over_dis));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Unchecks the last row, the one a loop over every app would stop last.
        View last = list.getLayoutManager().findViewByPosition(1);
        // kept is the package whose row stays checked and so should be stopped.
        String kept = rowWithText(list, "Mail") == last ? "com.example.game" : "com.example.mail";
        last.findViewById(R.id.cb_process).performClick();
        activity.findViewById(R.id.btn_cover_cool_cpu).performClick();
        until(() -> nextStarted(activity) != null);

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The last package passed to killBackgroundProcesses must be the checked app, so the
        // unchecked last row was skipped.
        assertEquals(kept, shadowOf(am).getBackgroundPackage());
        assertEquals(CompletedActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Cooling stores its time, which the five-minute rule below reads.
        assertTrue(SharedPreferencesUitl.getUserDefaultLong(Constants.LAST_COOL_CPU, 0) > 0);
    }

    @Test
    public void appsOfTheFixedWhitelistAreNotListed() throws Exception {
        RunningApps.add("com.example.launcher", "Launcher", 60_000);
        RunningApps.battery(80, 400);
        CpuCoolActivity activity = scanned();

        // com.example.launcher was added but is left out, so only the two setUp apps are listed.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void aboveFiftyTwoDegreesItWarnsInCelsius() throws Exception {
        AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_CELSIUS);
        // 530 gives 53 °C, above 52, so the too-high warning shows in the warning colour.
        RunningApps.battery(80, 530);
        CpuCoolActivity activity = scanned();

        assertEquals("53", text(activity, R.id.tv_cover_show_temp));
        assertEquals("°C", text(activity, R.id.tv_cover_show_temp_unit));
        assertEquals(activity.getString(R.string.cpu_temp_too_high), text(activity, R.id.tv_scan_over_dis));
        assertEquals(0xffffb502, ((TextView) activity.findViewById(R.id.tv_scan_over_dis)).getCurrentTextColor());
    }

    @Test
    public void aSecondVisitWithinFiveMinutesGoesStraightToTheResult() throws Exception {
        // Records now as the last cool time, so this visit falls within five minutes.
        AppSettings.setCpuCoolLastTime();
        RunningApps.battery(80, 400);
        CpuCoolActivity activity = scanned();

        assertEquals(CompletedActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Null means no app was stopped on the quick path.
        assertNull(shadowOf(am).getBackgroundPackage());
    }
}
