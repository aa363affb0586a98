/*
 * Tests the native ad manager singleton across ad positions (WALL, BANNER, BANNER_TOP). It checks
 * delivery to every waiting callback, the cache expiry (three minutes by default, or a
 * remote-config value), the remote switches for banners, and a twenty-second wait before a failed
 * ad id is retried. setUp calls clearRes on the shared instance to drop cached ads and timestamps
 * between tests, and tearDown restores default remote config. Time rules are tested by rewinding
 * the timestamps in the manager's private maps instead of waiting. Caller keeps every ad delivered
 * to it, in order.
 */
package com.brinero.mobileclean.small.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvano.adlib.R;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.solvano.adlib.facebookads.FacebookNativeAd;
import com.solvano.adlib.facebookads.FacebookNativeAdLayout;
import com.solvano.adlib.firebaseads.FirebaseNativeAdLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ADNativeManagerTest {

    private Activity activity;
    private final Caller first = new Caller();
    private final Caller second = new Caller();

    @Before
    public void setUp() {
        // The activity is the context passed to requestAd and inflateView.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADNativeManager.getInstance().clearRes();
    }

    @After
    public void tearDown() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void wallAdReachesEveryWaitingCallerAndInflatesInTheStyleAsked() {
        // Two callers request WALL before the looper runs, so both wait on the same load.
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, second);
        ShadowLooper.idleMainLooper();

        ADNativeAd ad = first.last();
        // The same ad object reaches both waiting callers.
        assertSame(ad, second.last());
        // A WALL request delivers two ads: the Firebase one first and the Facebook one last, as
        // received.get(0) below shows.
        assertEquals(ADEnum.ADType.FACEBOOK, ad.adConfig.adType);
        // Passing an explicit ADConfig inflates the Facebook ad in the ENDWALL style instead of
        // its own.
        ADNativeView view = ad.inflateView(activity, new ADConfig(ad.adConfig.adType,
                ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_ENDWALL, ad.adConfig.adId));
        assertTrue(view instanceof FacebookNativeAdLayout);
        assertEquals("Sample ad", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());

        ADNativeAd admob = first.received.get(0);
        assertEquals(ADEnum.ADType.FIREBASE, admob.adConfig.adType);
        // A null config inflates the ad in its own style.
        view = admob.inflateView(activity, null);
        assertTrue(view instanceof FirebaseNativeAdLayout);
        assertTrue(view.findViewById(R.id.native_ad_title) instanceof TextView);
    }

    @Test
    public void cachedAdIsHandedOverUntilItExpiresAfterThreeMinutes() throws Exception {
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ShadowLooper.idleMainLooper();
        ADNativeAd cached = first.last();

        // 179 seconds is one second short of the three-minute expiry, so the cached ads are handed
        // over again.
        rewind("adTimesMap", 179);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, second);
        ShadowLooper.idleMainLooper();
        // The second caller gets both cached ads from a single request.
        assertEquals(2, second.received.size());
        assertSame(cached, second.last());

        // Two more seconds makes 181 seconds in all, past 180, so a new ad is loaded instead.
        rewind("adTimesMap", 2);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, second);
        ShadowLooper.idleMainLooper();
        assertNotSame(cached, second.last());
    }

    @Test
    public void remoteConfigSetsTheExpiry() throws Exception {
        // Sets the expiry to 60 seconds, so 61 seconds below is already past it.
        remoteConfig("CLEAN_AD_NATIVE_EXPIRED=60");
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ShadowLooper.idleMainLooper();
        ADNativeAd cached = first.last();

        rewind("adTimesMap", 61);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, second);
        ShadowLooper.idleMainLooper();
        assertNotSame(cached, second.last());
    }

    @Test
    public void bannerNeedsTheRemoteSwitch() throws IOException {
        ADNativeManager.getInstance().requestAd(activity, ADPos.BANNER, first);
        ShadowLooper.idleMainLooper();
        // With default config the banner switch is off and nothing is delivered.
        assertTrue(first.received.isEmpty());

        remoteConfig("CLEAN_AD_OPEN_BANNER=1");
        ADNativeManager.getInstance().requestAd(activity, ADPos.BANNER, first);
        ShadowLooper.idleMainLooper();
        // With CLEAN_AD_OPEN_BANNER set to 1, the Facebook banner id is delivered.
        assertEquals(ADConsts.ADID_FACEBOOK_CLEANER_BANNER, first.last().adConfig.adId);
    }

    @Test
    public void topBannerWaitsForTheInstallDaysSwitch() throws IOException {
        // With the install-days switch at 2, no top banner arrives even though the banner switch
        // is on. At 0 it does.
        remoteConfig("CLEAN_AD_OPEN_BANNER=1\nCLEAN_AD_INSTALL_DAYS_SWITCH=2");
        ADNativeManager.getInstance().requestAd(activity, ADPos.BANNER_TOP, first);
        ShadowLooper.idleMainLooper();
        assertTrue(first.received.isEmpty());

        // Each remoteConfig call writes a file with only the keys given, so the banner switch is
        // repeated here.
        remoteConfig("CLEAN_AD_OPEN_BANNER=1\nCLEAN_AD_INSTALL_DAYS_SWITCH=0");
        ADNativeManager.getInstance().requestAd(activity, ADPos.BANNER_TOP, first);
        ShadowLooper.idleMainLooper();
        assertEquals(ADConsts.ADID_FACEBOOK_CLEANER_BANNER, first.last().adConfig.adId);
    }

    @Test
    public void failedIdIsTriedAgainOnlyAfterTwentySeconds() throws Exception {
        FacebookNativeAd failed = new FacebookNativeAd();
        failed.adConfig = new ADConfig(ADEnum.ADType.FACEBOOK, ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_MAINWALL,
                ADConsts.ADID_FACEBOOK_CLEANER_WALL);
        // Reporting a failure for the Facebook wall id records its failure time in
        // adLoadFaileWaitMap.
        ADNativeManager.getInstance().onADNativeFailed(failed, "no fill");

        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ShadowLooper.idleMainLooper();
        // 19 seconds after the failure is still inside the 20-second wait, so the last ad
        // delivered is Firebase.
        rewind("adLoadFaileWaitMap", 19);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ShadowLooper.idleMainLooper();
        assertEquals(ADEnum.ADType.FIREBASE, first.last().adConfig.adType);

        // 21 seconds in all is past the wait, so the Facebook id is tried again and its ad arrives
        // last.
        rewind("adLoadFaileWaitMap", 2);
        ADNativeManager.getInstance().requestAd(activity, ADPos.WALL, first);
        ShadowLooper.idleMainLooper();
        assertEquals(ADEnum.ADType.FACEBOOK, first.last().adConfig.adType);
    }

    /** Makes the times the manager recorded in the named map that many seconds older. */
    @SuppressWarnings("unchecked")
    private static void rewind(String mapName, long seconds) throws Exception {
        Field field = ADNativeManager.class.getDeclaredField(mapName);
        field.setAccessible(true);
        // Every entry is aged by the same amount. setValue writes through to the manager's map,
        // and the values are in milliseconds.
        for (Map.Entry<String, Long> entry : ((Map<String, Long>) field.get(ADNativeManager.getInstance())).entrySet()) {
            entry.setValue(entry.getValue() - seconds * 1000);
        }
    }

    private static void remoteConfig(String values) throws IOException {
        // The file holds only the given keys. Any key left out falls back to its default after
        // fetchAndActivate.
        File file = File.createTempFile("remote_config", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static class Caller implements ADNativeCallback {
        final List<ADNativeAd> received = new ArrayList<>();

        @Override
        public void OnADNativeLoaded(ADNativeAd nativeAd) {
            received.add(nativeAd);
        }

        ADNativeAd last() {
            // Throws IndexOutOfBoundsException if nothing has been delivered, so an empty delivery
            // fails the test.
            return received.get(received.size() - 1);
        }
    }
}
