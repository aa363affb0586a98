/*
 * Tests the charge-lock views. CustomClock must show the current time and date once started.
 * BatterySettingView's switch state must be kept only while the ChargeLockHelperNeedChargeLock
 * preference is set. lockScreenSwitch builds a new BatterySettingView on each call, so a second
 * call reads the stored state again.
 */
package com.brinero.mobileclean.small.battery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.view.SwitchImageView;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockViewsTest {

    @Test
    public void clockShowsTheTimeOnceStarted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomClock clock = new CustomClock(activity);
        activity.setContentView(clock);
        clock.start();
        // Lets the clock's first update run on the main looper.
        ShadowLooper.idleMainLooper();

        Calendar now = Calendar.getInstance();
        TextView time = clock.findViewById(R.id.textview_time);
        // The time is expected as two-digit 24-hour HH:mm, for example 09:05.
        assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                time.getText().toString());
        // Calendar.MONTH is zero-based, hence the +1. For example, March 7 reads 03/07.
        assertEquals(String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
                ((TextView) clock.findViewById(R.id.textview_date_num)).getText().toString());
        clock.stop();
    }

    private static SwitchImageView lockScreenSwitch(Activity activity) {
        BatterySettingView view = new BatterySettingView(activity);
        activity.setContentView(view);
        return view.findViewById(R.id.btn_switch);
    }

    @Test
    public void settingSwitchIsStoredWhileThisAppOwnsTheChargeLock() {
        // Set before the view is built, so it already applies when the switch is created.
        SharedPreferencesUitl.setUserDefaultBool(Constants.ChargeLockHelperNeedChargeLock, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchImageView switchButton = lockScreenSwitch(activity);
        assertFalse(switchButton.getSwitchStatus());

        switchButton.performClick();
        assertTrue(switchButton.getSwitchStatus());
        // A newly built view reads the on state back from storage.
        assertTrue(lockScreenSwitch(activity).getSwitchStatus());
    }

    @Test
    public void settingSwitchReadsOffWhenAnotherAppOwnsTheChargeLock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lockScreenSwitch(activity).performClick();

        // Without the preference, the click is not kept, so a new view reads off.
        assertFalse(lockScreenSwitch(activity).getSwitchStatus());
    }
}
