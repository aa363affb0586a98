/*
 * Drives the junk-clean screen's system-cache clean from end to end, starting from two installed
 * apps whose caches the storage stats service reports. Each test builds the clean screen, waits
 * for its scan to finish and presses the clean button. When the accessibility service is enabled,
 * the test hands it the started intent itself and feeds it app-details window events, one per app.
 * It then checks that the service opens each app's settings page in turn, advances its overlay
 * progress and ends on the result screen. Other tests cover the path without the service, the
 * system-cache detail list, the list screen that can untick an entry, and two cleans in one run.
 */
package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.enableAccessibilityService;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.installAppWithCache;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.process.MyAccessibilityService;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFreeStorage.class)
public class DeepCleanTest {

    @Before
    public void setUp() {
        // Two apps with 300,000 and 500,000 bytes of cache, so every system-cache list in these
        // tests holds exactly two entries.
        installAppWithCache("com.example.alpha", "Alpha", 300_000);
        installAppWithCache("com.example.beta", "Beta", 500_000);
    }

    @Test
    public void serviceCleansTheSystemCachesAndTheScreenEndsOnCacheCleanOver() throws Exception {
        // The service is marked enabled in secure settings before it is set up, so the clean takes
        // the service route instead of ending at once as in the test without it.
        enableAccessibilityService();
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        JunkCleanActivity activity = scannedActivity();
        // The title check confirms that systemCacheRow's index lands on the system-cache row
        // before anything relies on that row.
        assertEquals(activity.getString(R.string.system_cache_title),
                ((TextView) systemCacheRow(activity).findViewById(R.id.tv_clean_junk_title)).getText().toString());

        activity.findViewById(R.id.btn_junk_clean).performClick();
        // The click only records a service start; the test checks that its accesstype extra is 2
        // and then delivers the intent to the service by hand, since nothing else runs it.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, start.getIntExtra("accesstype", 0));
        service.onStartCommand(start, 0, 1);

        // The service's private overlay is read by reflection to watch its progress text, which
        // counts cleaned apps out of the two installed.
        View overlay = ReflectionHelpers.getField(service, "mCacheDeskLayout");
        TextView progress = overlay.findViewById(R.id.tv_cache_cleaning_progress);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // For each app: wait until an app-details settings page is started, answer with a details
        // window event, then wait until the progress shows that count, e.g. "1/2" after the first
        // app and "2/2" after the second.
        for (String done : new String[]{"1/2", "2/2"}) {
            runUntil(() -> app.peekNextStartedActivity() != null);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getNextStartedActivity().getAction());
            // The event's window holds no nodes, yet the progress still has to advance, as the
            // next wait checks.
            service.onAccessibilityEvent(detailsPage());
            runUntil(() -> progress.getText().toString().equals(done));
        }
        // After the second app the clean screen finishes itself, and the next activity it starts
        // is the result screen.
        runUntil(activity::isFinishing);
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDetailsPageWithOneRowIsLeftAndTheNextAppOpens() throws Exception {
        enableAccessibilityService();
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        scannedActivity().findViewById(R.id.btn_junk_clean).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        service.onStartCommand(app.getNextStartedService(), 0, 1);
        runUntil(() -> app.peekNextStartedActivity() != null);
        // The data string names the app whose details page was opened; after the one-row page is
        // answered, the next page must be for the other app.
        String first = app.getNextStartedActivity().getDataString();
        service.onAccessibilityEvent(detailsPageWithOneRow());
        runUntil(() -> app.peekNextStartedActivity() != null);
        assertNotEquals(first, app.getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheServiceTheCleanEndsWithoutStartingIt() throws Exception {
        // No accessibility service is enabled here, so the clean finishes without any service
        // start and still goes to the result screen.
        JunkCleanActivity activity = scannedActivity();
        activity.findViewById(R.id.btn_junk_clean).performClick();
        runUntil(activity::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSystemCacheDetailsLayOutEveryEntry() throws Exception {
        JunkCleanActivity activity = scannedActivity();
        ListView details = systemCacheRow(activity).findViewById(R.id.lv_junk_details);
        // Idling the main looper lays the list out, so both the adapter count and the drawn
        // children can be checked as two, one per installed app.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, details.getAdapter().getCount());
        assertEquals(2, details.getChildCount());
    }

    @Test
    public void aSecondCleanInTheSameRunOpensOneResultScreen() throws Exception {
        enableAccessibilityService();
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Two cleans, each on a fresh screen that is finished and destroyed before the next;
        // exactly two result-screen starts are expected, one per clean.
        for (int clean = 0; clean < 2; clean++) {
            SharedPreferencesUitl.setUserDefaultLong("key_junkclean_lasttime", 0); // five minutes later
            ActivityController<JunkCleanActivity> screen = scannedScreen();
            screen.get().findViewById(R.id.btn_junk_clean).performClick();
            // The service's end-of-clean signal is sent right after the click, with no details
            // pages, so each screen goes straight to finishing.
            service.sendCacheEndIntent();
            runUntil(screen.get()::isFinishing);
            screen.pause().stop().destroy();
        }
        // Six seconds of main-looper time let any delayed start fire, so that a surplus third
        // result screen would also be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int results = 0;
        // Drains every recorded activity start and counts only those aimed at the result screen;
        // an intent with no component is skipped.
        for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(CompletedActivity.class.getName())) {
                results++;
            }
        }
        assertEquals(2, results);
    }

    @Test
    public void theCardOpensTheSystemCacheListAndAnEntryUntickedThereIsNotCleaned() throws Exception {
        enableAccessibilityService();
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        JunkCleanActivity activity = scannedActivity();
        // The first child of the clean list is the system-cache card itself, not the row that
        // systemCacheRow reads.
        SystemCacheItem card = (SystemCacheItem) ((LinearLayout) activity.findViewById(R.id.llyt_clean_item)).getChildAt(0);
        card.findViewById(R.id.rl_go_systemcache_clean).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemCacheListActivity.class.getName(), open.getComponent().getClassName());

        // The list screen is built from the very intent the card started, so it receives whatever
        // extras the card passed.
        SystemCacheListActivity list = Robolectric.buildActivity(SystemCacheListActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.lv_system_cache);
        assertEquals(2, listView.getAdapter().getCount());
        // Row 0 is built from the adapter and clicked, which unticks it; its app name is kept so
        // the test can check that this app is left out.
        View row = listView.getAdapter().getView(0, null, listView);
        String unticked = ((TextView) row.findViewById(R.id.tv_item_system_cache_name)).getText().toString();
        listView.performItemClick(row, 0, 0);
        list.findViewById(R.id.bt_system_cache_clean).performClick();

        activity.findViewById(R.id.btn_junk_clean).performClick();
        // With one of the two entries unticked, only one app is handed to the service in
        // cacheinfo, and it is not the unticked one.
        assertEquals(1, MyAccessibilityService.cacheinfo.size());
        assertNotEquals(unticked, MyAccessibilityService.cacheinfo.get(0).applicationname);
        // Once the service signals the end, the card shows its clean-over text and hides its
        // not-cleaned part.
        service.sendCacheEndIntent();
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_sys_clean_over).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ll_sys_no_clean).getVisibility());
    }

    /**
     * Builds and sets up the clean screen, then pumps the main looper until the scan view is gone,
     * which marks the scan as finished. The controller is returned so that a caller can drive the
     * screen's lifecycle.
     */
    private static ActivityController<JunkCleanActivity> scannedScreen() throws InterruptedException {
        ActivityController<JunkCleanActivity> screen = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        View scanView = screen.get().findViewById(R.id.rl_scan_view);
        runUntil(() -> scanView.getVisibility() == View.GONE);
        return screen;
    }

    private static JunkCleanActivity scannedActivity() throws InterruptedException {
        return scannedScreen().get();
    }

    /** The row after the system cache card. */
    private static View systemCacheRow(JunkCleanActivity activity) {
        return ((LinearLayout) activity.findViewById(R.id.llyt_clean_item)).getChildAt(1);
    }

    /** An app-details window with a single row title, its nodes read from a real view tree. */
    private static AccessibilityEvent detailsPageWithOneRow() {
        // A real activity hosts the row so that its decor view can build accessibility nodes from
        // a laid-out tree.
        Activity page = Robolectric.setupActivity(Activity.class);
        LinearLayout row = new LinearLayout(page);
        row.setClickable(true);
        TextView title = new TextView(page);
        title.setId(android.R.id.title);
        title.setText("Storage");
        row.addView(title);
        page.setContentView(row);
        View decor = page.getWindow().getDecorView();
        decor.getViewRootImpl().dispatchAppVisibility(true); // shown, as the system shows the page
        shadowOf(Looper.getMainLooper()).idle();
        // The node is allowed to query its own process, so its children can be fetched from it. It
        // is then sealed, as nodes handed to a service are.
        AccessibilityNodeInfo window = decor.createAccessibilityNodeInfo();
        window.setQueryFromAppProcessEnabled(decor, true);
        window.setSealed(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // Both event helpers use this settings class name and the window-state type, so the two
        // pages differ only in their node content.
        event.setClassName("com.android.settings.applications.InstalledAppDetailsTop");
        shadowOf(event).setSourceNode(window);
        return event;
    }

    /** The app-details window the service waits for; Robolectric finds no nodes in it. */
    private static AccessibilityEvent detailsPage() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("com.android.settings.applications.InstalledAppDetailsTop");
        // An empty sealed node as the source, with no children for the service to act on.
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        window.setSealed(true);
        shadowOf(event).setSourceNode(window);
        return event;
    }
}
