package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.enableAccessibilityService;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.installAppWithCache;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.process.MyAccessibilityService;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFreeStorage.class)
public class DeepCleanTest {

    @Before
    public void setUp() {
        installAppWithCache("com.example.alpha", "Alpha", 300_000);
        installAppWithCache("com.example.beta", "Beta", 500_000);
    }

    @Test
    public void serviceCleansTheSystemCachesAndTheScreenEndsOnCacheCleanOver() throws Exception {
        enableAccessibilityService();
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        JunkCleanActivity activity = scannedActivity();
        LinearLayout rows = activity.findViewById(R.id.llyt_clean_item);
        assertEquals(activity.getString(R.string.system_cache_title),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_clean_junk_title)).getText().toString());

        activity.findViewById(R.id.btn_junk_clean).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, start.getIntExtra("accesstype", 0));
        service.onStartCommand(start, 0, 1);

        View overlay = ReflectionHelpers.getField(service, "mCacheDeskLayout");
        TextView progress = overlay.findViewById(R.id.tv_cache_cleaning_progress);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (String done : new String[]{"1/2", "2/2"}) {
            runUntil(() -> app.peekNextStartedActivity() != null);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getNextStartedActivity().getAction());
            service.onAccessibilityEvent(detailsPage());
            runUntil(() -> progress.getText().toString().equals(done));
        }
        runUntil(activity::isFinishing);
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheServiceTheCleanEndsWithoutStartingIt() throws Exception {
        JunkCleanActivity activity = scannedActivity();
        activity.findViewById(R.id.btn_junk_clean).performClick();
        runUntil(activity::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static JunkCleanActivity scannedActivity() throws InterruptedException {
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        View scanView = activity.findViewById(R.id.rl_scan_view);
        runUntil(() -> scanView.getVisibility() == View.GONE);
        return activity;
    }

    /** The app-details window the service waits for; Robolectric finds no nodes in it. */
    private static AccessibilityEvent detailsPage() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("com.android.settings.applications.InstalledAppDetailsTop");
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        window.setSealed(true);
        shadowOf(event).setSourceNode(window);
        return event;
    }
}
