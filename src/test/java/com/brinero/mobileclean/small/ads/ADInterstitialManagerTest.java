/*
 * Tests the interstitial ad manager: loading one ad per network, showing them in order of
 * preference, letting remote-config weights choose which networks load, and enforcing a two-minute
 * gap between shows while counting each close. Each test replaces the singleton with a fresh one,
 * so the show time and cache from one test do not carry into the next. The tests read the private
 * adInterstitialMap by reflection to see which ads are still cached. Ad screens are started from
 * the intent the manager fires and are closed through the close helper.
 */
package com.brinero.mobileclean.small.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.brinero.mobileclean.small.AppSettings;
import com.google.android.gms.ads.AdActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ADInterstitialManagerTest {

    private Application app;
    private ADInterstitialManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Setting the private static instance to null makes getInstance build a new manager.
        // Without it, showTime from an earlier test would block showAd here.
        Field instance = ADInterstitialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = ADInterstitialManager.getInstance();
    }

    @After
    public void tearDown() {
        // The remote config instance is shared across tests, so clearing the file property and
        // activating again restores default values before the next test.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void loadsOnePerNetworkAndShowsThePreferredOneFirst() throws Exception {
        manager.loadAd(app);
        // Runs the load callbacks posted to the main looper, so the cache is filled before the
        // assertion.
        ShadowLooper.idleMainLooper();
        // With default weights, one ad is cached per network.
        assertEquals(2, cached().size());

        assertTrue(manager.showAd(true));
        // A shown ad leaves the map. The entry still cached after the close is the AdMob one, so
        // the ad shown first came from the other network.
        closeAdScreen(shadowOf(app).getNextStartedActivity());
        assertEquals(ADConsts.ADID_ADMOB_CLEANER_INTERSTITIAL, cached().keySet().iterator().next());
        assertEquals(1, cached().size());
    }

    @Test
    public void remoteConfigWeightsDecideWhichNetworksLoad() throws Exception {
        File file = File.createTempFile("remote_config", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            // A weight of 0 for facebook and 1 for admob should leave the AdMob id as the only
            // cached ad.
            out.write("CLEANER_AD_INTERSTITIAL={\"facebook\":0,\"admob\":1}");
        }
        // Points remote config at the temp file and activates it before loadAd reads the weights.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        manager.loadAd(app);
        ShadowLooper.idleMainLooper();
        assertEquals(ADConsts.ADID_ADMOB_CLEANER_INTERSTITIAL, cached().keySet().iterator().next());
        assertEquals(1, cached().size());
    }

    @Test
    public void notShownTwiceWithinTwoMinutesUnlessForcedAndClosesAreCounted() throws Exception {
        manager.loadAd(app);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.showAd());
        Intent adScreen = shadowOf(app).getNextStartedActivity();
        // Keeps this ad screen open, so the next showAd runs while an ad is still on screen.
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, adScreen).setup();
        // Even a forced show is refused while an ad is displayed.
        assertFalse(manager.showAd(true));
        close(shown);
        assertEquals(1, AppSettings.getInterstitialClosedCount());

        // An unforced show within two minutes of the last one is refused.
        assertFalse(manager.showAd());
        Field showTime = ADInterstitialManager.class.getDeclaredField("showTime");
        showTime.setAccessible(true);
        // showTime is in milliseconds. Moving it back 121 000 ms puts the last show one second
        // past the 120-second gap.
        showTime.setLong(manager, showTime.getLong(manager) - 121 * 1000);
        // This succeeds because the second network's ad is still cached after the first show.
        assertTrue(manager.showAd());
        closeAdScreen(shadowOf(app).getNextStartedActivity());
        assertEquals(2, AppSettings.getInterstitialClosedCount());
    }

    @SuppressWarnings("unchecked")
    private Map<String, ?> cached() throws Exception {
        // Returns the manager's own map object, so later reads see entries removed by showAd.
        Field field = ADInterstitialManager.class.getDeclaredField("adInterstitialMap");
        field.setAccessible(true);
        return (Map<String, ?>) field.get(manager);
    }

    private static void closeAdScreen(Intent adScreen) {
        close(Robolectric.buildActivity(AdActivity.class, adScreen).setup());
    }

    /** The user presses the stand-in ad screen's Close button. */
    private static void close(ActivityController<AdActivity> screen) {
        // The Close button is taken as the second child of the first view under the content root.
        // A change to that layout order breaks this helper.
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // Runs the screen through pause, stop and destroy after the click, as a closed screen
        // would go.
        screen.pause().stop().destroy();
    }
}
