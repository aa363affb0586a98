/*
 * Opens AccessTipActivity the way the app does, through its static starter. It checks that each
 * operation shows only its own panel and that the panel closes the screen. open takes the intent
 * the starter sent and runs the activity through setup.
 */
package com.brinero.mobileclean.small.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessTipActivityTest {

    private AccessTipActivity open(String operation) {
        Application app = RuntimeEnvironment.getApplication();
        AccessTipActivity.createNewAccessTipActivity(app, operation);
        // The starter launches from the application context, so the intent is read from the
        // application's shadow, not an activity's.
        return Robolectric.buildActivity(AccessTipActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void overlayPanelShowsAndClosesOnItsButton() {
        AccessTipActivity activity = open(AccessTipActivity.openWindowAccess);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_window_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_accessibilityService_layout).getVisibility());
        activity.findViewById(R.id.btn_open_window_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accessibilityPanelShowsAndClosesOnTouch() {
        AccessTipActivity activity = open(AccessTipActivity.accessibilityServiceAccess);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_accessibilityService_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.open_window_layout).getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with no ACTION_UP after it, is enough for the
        // accessibility panel to finish the screen.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
