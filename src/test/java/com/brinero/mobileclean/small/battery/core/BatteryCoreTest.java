/*
 * Runs smoke tests of the battery helpers against the application from RunningApps: a preference
 * round trip, the airplane-mode call, and estimates from the power profile.
 */
package com.brinero.mobileclean.small.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinero.mobileclean.small.RunningApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryCoreTest {

    @Test
    public void userDefaultsAreStoredAndReadBack() {
        BatteryPreferencesUtil.setUserDefaultString("mode", "saver", RunningApps.app());

        assertEquals("saver", BatteryPreferencesUtil.getUserDefaultString("mode", "", RunningApps.app()));
    }

    @Test
    public void airplaneModeOpensTheWirelessSettingsFromTheApplication() {
        assertTrue(HardwareUtil.getInstance(RunningApps.app()).setAirPlaneModeEnable(true));
    }

    @Test
    public void estimatesUseTheDevicePowerProfile() {
        SaverPowerCalculator calculator = SaverPowerCalculator.getInstance(RunningApps.app());
        double music = calculator.calculateMusicPlayTime(50);

        // Checking for infinity catches a division by a zero power-profile value, which would give
        // a useless estimate.
        assertTrue(music > 0 && !Double.isInfinite(music));
        assertTrue(calculator.getTimeRemaining(50) > 0);
    }
}
