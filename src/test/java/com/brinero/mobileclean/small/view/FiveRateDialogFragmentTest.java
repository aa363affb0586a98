/*
 * Tests the five-star rating dialog that CompletedActivity may show after a clean. Each case
 * stores an app-open count, opens the screen through startWithParams and lets delayed main-thread
 * work run. It then checks whether exactly one showing FiveRateDialogFragment is present and what
 * its buttons do. Counts 2 and 5 show the dialog, while 3 and 17 show none. Pressing Go records
 * FiveStarDialogIsShow, which keeps the dialog away later.
 */
package com.brinero.mobileclean.small.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FiveRateDialogFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // hasShowInActive is static, so a value left by an earlier test would carry over and hide
        // the dialog.
        FiveRateDialogFragment.hasShowInActive = false;
        // Clearing each manager's static instance field makes each test build new ad managers, not
        // reuse ones an earlier test created.
        for (Class<?> type : new Class<?>[]{ADInterstitialManager.class, ADNativeManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void goOpensTheStorePageAndStopsTheDialogComingBack() {
        CompletedActivity screen = finishCleaningAtOpenCount(5);
        FiveRateDialogFragment dialog = shownDialog(screen);

        dialog.getDialog().findViewById(R.id.btn_go).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(SharedPreferencesUitl.getUserDefaultBool(Constants.FiveStarDialogIsShow, false));
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());

        // Resetting the static flag leaves the stored FiveStarDialogIsShow preference as the only
        // thing that can keep the dialog away at count 8.
        FiveRateDialogFragment.hasShowInActive = false;
        assertTrue(finishCleaningAtOpenCount(8).getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void cancelClosesItAndItMayComeBack() {
        CompletedActivity screen = finishCleaningAtOpenCount(2);
        // Cancel closes the dialog but must not set FiveStarDialogIsShow, so the dialog may appear
        // again.
        shownDialog(screen).getDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(SharedPreferencesUitl.getUserDefaultBool(Constants.FiveStarDialogIsShow, false));
    }

    @Test
    public void otherOpenCountsShowNoDialog() {
        assertTrue(finishCleaningAtOpenCount(3).getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(finishCleaningAtOpenCount(17).getSupportFragmentManager().getFragments().isEmpty());
    }

    private CompletedActivity finishCleaningAtOpenCount(int openCount) {
        SharedPreferencesUitl.setUserDefaultInteger(Constants.AppOpenTimesCount, openCount);
        CompletedActivity.startWithParams(app, "Junk Clean", "268 MB cleaned");
        // startWithParams is called on the application, so Robolectric records the intent instead
        // of launching it. Building the activity from that intent keeps its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CompletedActivity screen = Robolectric.buildActivity(CompletedActivity.class, intent).setup().get();
        // Three seconds of main-looper time let delayed work, such as a later show of the dialog,
        // run before the fragments are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return screen;
    }

    private static FiveRateDialogFragment shownDialog(CompletedActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Exactly one fragment must be present, and it must be a DialogFragment whose dialog is
        // showing; the final cast fails if it is another kind.
        assertEquals(1, fragments.size());
        assertTrue(((DialogFragment) fragments.get(0)).getDialog().isShowing());
        return (FiveRateDialogFragment) fragments.get(0);
    }
}
