/*
 * Robolectric tests of what application start-up leaves behind. They check the temperature unit
 * stored from the locale, receivers for battery and screen-on broadcasts, notification id 0 and
 * pending job 1554. The runner gives each test a newly created application. The last test calls
 * onCreate a second time, after changing stored settings, to check that a later start keeps them.
 */
package com.brinero.mobileclean.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CleanerApplicationTest {

    private final CleanerApplication app = (CleanerApplication) RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void startStoresUnitRegistersReceiversShowsNotificationAndSchedulesJob() throws Exception {
        // Robolectric's default locale is en-US
        assertEquals(AppSettings.TEMP_UNIT_TYPE_FAHRENHEIT, AppSettings.getTempUnit(AppSettings.TEMP_UNIT_TYPE_NONE));
        assertTrue(registered(Intent.ACTION_BATTERY_CHANGED));
        assertTrue(registered(Intent.ACTION_SCREEN_ON));
        assertNotNull(shadowOf(nm).getNotification(0));
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The test polls up to 500 times with 20 ms sleeps, about 10 s, before the final assertion
        // can fail.
        for (int i = 0; i < 500 && js.getPendingJob(1554) == null; i++) {
            Thread.sleep(20); // scheduled on its own thread
        }
        assertNotNull(js.getPendingJob(1554));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void firstStartOutsideUsStoresCelsius() {
        assertEquals(AppSettings.TEMP_UNIT_TYPE_CELSIUS, AppSettings.getTempUnit(AppSettings.TEMP_UNIT_TYPE_NONE));
    }

    @Test
    public void laterStartKeepsStoredUnitAndSwitchedOffNotification() {
        // Storing Celsius and a switched-off notification, and then cancelAll clearing the first
        // start's notification, means any notification seen after the second onCreate comes from
        // that call.
        AppSettings.setTempUnit(AppSettings.TEMP_UNIT_TYPE_CELSIUS);
        SharedPreferencesUitl.setUserDefaultBool(Constants.NOTIFICATION_SET_OPEN, false);
        nm.cancelAll();
        app.onCreate();
        assertEquals(AppSettings.TEMP_UNIT_TYPE_CELSIUS, AppSettings.getTempUnit());
        assertNull(shadowOf(nm).getNotification(0));
    }

    /**
     * Returns true if any receiver registered on the application has a filter listing the action.
     * A receiver registered for several actions matches each of them.
     */
    private boolean registered(String action) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }
}
