/*
 * Tests ADRewardLoader with an AdMob (FIREBASE) and a Facebook config, with the test class as the
 * load listener. Callbacks are recorded as event names in arrival order, and the loaded ad and
 * earned item are kept. Each case loads, idles the main looper so the asynchronous load completes,
 * and shows the ad. It then opens the AdActivity from the started intent and presses its close
 * control. AdMob must report a "coins" item of amount 1, while Facebook must report the reward
 * with a null item.
 */
package com.solvano.adlib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADRewardLoaderTest implements ADRewardLoadListener {

    private final List<String> events = new ArrayList<>();
    private ADRewardAd loadedAd;
    private ADRewardItem earnedItem;

    @Test
    public void admobRewardIsReportedWithItsTypeAndAmountWhenTheAdIsClosed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity is the load context here, so the ad screen is expected to be started
        // from it.
        new ADRewardLoader().loadAdConfig(host, new ADConfig(ADEnum.ADType.FIREBASE, "reward-unit"), this);
        ShadowLooper.idleMainLooper();
        assertEquals("loaded", events.get(0));

        assertTrue(loadedAd.showAd(host));
        closeAdScreen(shadowOf(host).getNextStartedActivity());

        assertEquals(List.of("loaded", "displayed", "earned", "closed"), events);
        assertEquals("coins", earnedItem.type);
        assertEquals(1, earnedItem.amount);
    }

    @Test
    public void facebookRewardIsReportedWithoutAnItem() {
        Application app = RuntimeEnvironment.getApplication();
        // The Facebook ad is loaded with the application as context.
        new ADRewardLoader().loadAdConfig(app, new ADConfig(ADEnum.ADType.FACEBOOK, "reward-placement"), this);
        ShadowLooper.idleMainLooper();

        assertTrue(loadedAd.showAd(Robolectric.buildActivity(Activity.class).setup().get()));
        // The ad screen is read from the application, not from the new activity handed to showAd,
        // so it must be started with the context used for loading.
        closeAdScreen(shadowOf(app).getNextStartedActivity());

        assertEquals(List.of("loaded", "displayed", "earned", "closed"), events);
        assertNull(earnedItem);
    }

    /** The user presses the stand-in ad screen's Close button. */
    private static void closeAdScreen(Intent adScreen) {
        // AdActivity is built from the intent the ad started, so it gets that intent's extras.
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, adScreen).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // The screen is then run through pause, stop and destroy, so callbacks tied to those steps
        // run before the events are checked.
        screen.pause().stop().destroy();
    }

    @Override
    public void onADRewardLoaded(ADRewardAd adRewardAd) {
        // The loaded ad is kept so the test can call showAd on it.
        loadedAd = adRewardAd;
        events.add("loaded");
    }

    @Override
    public void onADRewardDisplayed(ADRewardAd adRewardAd) {
        events.add("displayed");
    }

    @Override
    public void onADRewardClosed(ADRewardAd adRewardAd) {
        events.add("closed");
    }

    @Override
    public void onADRewardClicked(ADRewardAd adRewardAd) {
        events.add("clicked");
    }

    @Override
    public void onADRewardFailed(ADRewardAd adRewardAd, String error) {
        // A failure is recorded as an event, so it breaks the expected sequence instead of going
        // unnoticed.
        events.add("failed");
    }

    @Override
    public void onADRewardEarned(ADRewardAd adRewardAd, ADRewardItem adRewardItem) {
        // earnedItem keeps whatever item arrives, including null, which the Facebook case checks.
        earnedItem = adRewardItem;
        events.add("earned");
    }
}
