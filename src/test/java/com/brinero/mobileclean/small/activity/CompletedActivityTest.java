/*
 * Robolectric tests of CompletedActivity, the result screen, with and without an interstitial ad
 * ready. Each test first clears the two ad managers' static instance fields, because static state
 * outlives each test's application. A test may register itself on the default EventBus to record
 * what the screen posts for the main page, and tearDown unregisters it. The looper is advanced by
 * explicit amounts to reach the point, within three seconds, where the screen opens the
 * interstitial. Closing that ad returns control to the result screen.
 */
package com.brinero.mobileclean.small.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.google.android.gms.ads.AdActivity;
import com.xmapps.speed.booster.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompletedActivityTest {

    private Application app;
    private String mainPageEvent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSingleton(ADInterstitialManager.class);
        resetSingleton(ADNativeManager.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void resultAppearsWhenTheInterstitialIsClosedAndTheNativeAdSlidesIn() {
        // Loading the interstitial and draining the looper makes an ad ready before the result
        // screen starts.
        ADInterstitialManager.getInstance().loadAd(app);
        ShadowLooper.idleMainLooper();
        ActivityController<CompletedActivity> screen = start("Junk Clean", "268 MB cleaned");
        View titleBar = screen.get().findViewById(R.id.fl_title_bar);
        ViewGroup adContainer = screen.get().findViewById(R.id.fl_ad_container);
        assertEquals("Sample ad", ((TextView) adContainer.findViewById(R.id.native_ad_title)).getText().toString());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent adScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), adScreen.getComponent().getClassName());
        // While the ad screen is open, the result's title bar stays hidden.
        assertEquals(View.GONE, titleBar.getVisibility());

        // After the ad closes, pause and resume bring the result screen back to the foreground.
        // One more second lets the native ad container slide in until its translationY is 0.
        closeAdScreen(adScreen);
        screen.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(0f, adContainer.getTranslationY(), 0.01f);
        assertEquals("Junk Clean", text(screen, R.id.tv_bar_title));
        assertEquals("268 MB cleaned", text(screen, R.id.tv_fucntion_title));
    }

    @Test
    public void withoutAnInterstitialTheResultShowsAtOnceAndBackAsksTheMainPageForOne() {
        // With no active network no interstitial is ready. The screen shows its result at once
        // and, on back, posts MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD instead.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventBus.getDefault().register(this);
        ActivityController<CompletedActivity> screen = start("Phone Boost", "Freed 1.2 GB");

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.fl_title_bar).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.fl_ad_container).getVisibility());
        assertEquals("Freed 1.2 GB", text(screen, R.id.tv_fucntion_title));

        screen.get().findViewById(R.id.iv_bar_back).performClick();
        assertTrue(screen.get().isFinishing());
        // ThreadMode.MAIN delivers at once when the post comes from the main thread, which the
        // test runs on, so mainPageEvent is set without idling.
        assertEquals(Constants.MAINPAGE_SHOULDDISPLAY_INTERSTITIALAD, mainPageEvent);
    }

    @Test
    public void backBeforeTheAnimationEndsShowsNoInterstitialLater() {
        ADInterstitialManager.getInstance().loadAd(app);
        ShadowLooper.idleMainLooper();
        CompletedActivity.startWithParams(app, "Junk Clean", "268 MB cleaned");
        // The screen is driven only through create, start and resume, without setup's later steps.
        // It is then destroyed right after back, so the 3 s idle checks that no pending step opens
        // the ad afterwards.
        ActivityController<CompletedActivity> screen = Robolectric.buildActivity(CompletedActivity.class, shadowOf(app).getNextStartedActivity()).create().start().resume();

        screen.get().findViewById(R.id.iv_bar_back).performClick();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus event) {
        mainPageEvent = event.receiveName;
    }

    /**
     * Reads the intent the static starter sent through the application, sets the screen up, and
     * drains queued main-looper work so the native ad can be read straight away.
     */
    private ActivityController<CompletedActivity> start(String title, String desc) {
        CompletedActivity.startWithParams(app, title, desc);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CompletedActivity> screen = Robolectric.buildActivity(CompletedActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String text(ActivityController<CompletedActivity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** The user presses the stand-in ad screen's Close button. */
    static void closeAdScreen(Intent adScreen) {
        // The close button is found by position: the second child of the first child under the
        // content view. Any change to that layout's order changes what is clicked.
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, adScreen).setup();
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        screen.pause().stop().destroy();
    }

    static void resetSingleton(Class<?> type) throws Exception {
        // Sets the class's private static instance field to null by reflection.
        // NoSuchFieldException propagates if the class has no such field.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
