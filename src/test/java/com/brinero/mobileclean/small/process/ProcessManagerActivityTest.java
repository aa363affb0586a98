/*
 * Tests the phone-boost flow. ProcessManagerActivity lists used apps, and its boost button queues
 * the checked ones in MyAccessibilityService's static serviceinfo list and starts the service. The
 * service then opens each app's settings details page while an overlay shows progress. The tests
 * drive the service by hand: they call onStartCommand with the start intent and send accessibility
 * events for a details page, idling the main looper between steps so delayed work runs. A boost
 * recorded just before skips straight to the result screen.
 */
package com.brinero.mobileclean.small.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessManagerActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ProcessTestApps.setUp();
        // Five apps are installed as used; the tests expect only Game, Music and Notes to be
        // listed, with Clock and the app's own package left out.
        ProcessTestApps.installUsed(app, "com.example.game", "Game", false);
        ProcessTestApps.installUsed(app, "com.example.music", "Music", false);
        ProcessTestApps.installUsed(app, "com.example.notes", "Notes", false);
        ProcessTestApps.installUsed(app, "com.example.clock", "Clock", true);
        ProcessTestApps.installUsed(app, app.getPackageName(), "Self", false);
    }

    private ProcessManagerActivity openBoostScreen() throws InterruptedException {
        // The intent SmallCleanerMainActivity.onPhoneBoostClicked sends.
        ProcessManagerActivity activity = Robolectric.buildActivity(ProcessManagerActivity.class,
                new Intent(app, ProcessManagerActivity.class)).setup().get();
        // The list fills after a scan, so the test waits for the adapter and then runs one more
        // second of looper time for the delayed steps that follow.
        ProcessTestApps.waitForAdapter((ListView) activity.findViewById(R.id.lv_process));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Keeps list order, so indexOf on the result gives an adapter position.
     */
    private static List<String> names(List<ProcessInfo> infos) {
        List<String> names = new ArrayList<>();
        for (ProcessInfo info : infos) {
            names.add(info.getAppName());
        }
        return names;
    }

    /**
     * Searches the views added through the service's window manager for the MyDesktopLayout
     * overlay and returns null when none is showing; callers dereference the result directly.
     */
    private static View overlay(MyAccessibilityService service) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof MyDesktopLayout) {
                return view;
            }
        }
        return null;
    }

    /**
     * The source is an empty sealed node, so the service finds no button on the page to act on.
     */
    private static AccessibilityEvent detailsPage() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setClassName("com.android.settings.applications.InstalledAppDetailsTop");
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        page.setSealed(true); // as nodes from the system are
        shadowOf(event).setSourceNode(page);
        return event;
    }

    @Test
    public void boostSendsCheckedAppsToServiceThenShowsResult() throws Exception {
        // The accessibility service is already running once the user has enabled it.
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        ProcessManagerActivity activity = openBoostScreen();
        ListView list = activity.findViewById(R.id.lv_process);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scan_view).getVisibility());
        List<ProcessInfo> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((ProcessInfo) list.getAdapter().getItem(i));
        }
        assertEquals(3, rows.size());
        assertTrue(names(rows).containsAll(Arrays.asList("Game", "Music", "Notes")));
        assertEquals("75", ((TextView) activity.findViewById(R.id.rnt_process_count_text)).getText().toString());

        int music = names(rows).indexOf("Music");
        // performItemClick needs a row view, which getView builds for Music's position; the test
        // expects this click to leave Music out of the queue.
        list.performItemClick(list.getAdapter().getView(music, null, list), music, 0);
        activity.findViewById(R.id.btn_phone_boost).performClick();

        // The boost click fills the queue synchronously, before any looper time has run.
        List<String> queued = names(MyAccessibilityService.serviceinfo);
        assertEquals(2, queued.size());
        assertTrue(queued.containsAll(Arrays.asList("Game", "Notes")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The boost animation ends on the result screen.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(app.getString(R.string.phone_boost), result.getStringExtra("PARAM_TITLE"));
        assertTrue(activity.isFinishing());

        // Robolectric records started services without running them, so the test delivers this
        // intent to the service itself; accesstype 1 is the value it expects.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(1, start.getIntExtra("accesstype", 0));

        service.onStartCommand(start, 0, 1);
        // After 300 ms of delayed work, the service is expected to have opened the details page
        // for the head of the queue and put that app's name on the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent details = shadowOf(service).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        String first = MyAccessibilityService.serviceinfo.get(0).getPackName();
        assertEquals("package:" + first, details.getDataString());
        assertEquals(MyAccessibilityService.serviceinfo.get(0).getAppName(), ((TextView) overlay(service)
                .findViewById(R.id.tv_item_process_name)).getText().toString());

        // No force-stop button found on the page: Back, the app counts as done, the next opens.
        service.onAccessibilityEvent(detailsPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Handling the page removes the head of the queue, leaving one app, and the service opens
        // the new head's details page.
        assertEquals(1, MyAccessibilityService.serviceinfo.size());
        details = shadowOf(service).getNextStartedActivity();
        assertEquals("package:" + MyAccessibilityService.serviceinfo.get(0).getPackName(), details.getDataString());
    }

    @Test
    public void overlayCountsTheQueuedAppsMemoryDown() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        for (String pkg : new String[]{"com.example.game", "com.example.music"}) {
            ProcessInfo info = new ProcessInfo();
            info.setPackName(pkg);
            info.setAppName(pkg);
            // 300L << 20 is 300 * 1048576 bytes; the overlay is expected to show the total in
            // megabytes, 300 + 200 = 500.
            info.setMemSize(pkg.endsWith("game") ? 300L << 20 : 200L << 20);
            MyAccessibilityService.serviceinfo.add(info);
        }
        // This is the same extra the boost flow sends, so the service starts working through the
        // queue.
        service.onStartCommand(new Intent(app, MyAccessibilityService.class).putExtra("accesstype", 1), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView count = overlay(service).findViewById(R.id.tv_mlayout_count);
        assertEquals("500", count.getText().toString());
        // Since API 26 the system takes app overlays only as TYPE_APPLICATION_OVERLAY.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlay(service).getLayoutParams()).type);
        service.onAccessibilityEvent(detailsPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Game is first in the queue, so finishing it leaves only Music's 200.
        assertEquals("200", count.getText().toString());
    }

    @Test
    public void secondVisitWithinFiveMinutesGoesStraightToResult() throws Exception {
        // Records a boost as just done, so opening the screen goes straight to CompletedActivity
        // with the repeat-visit description instead of listing apps.
        AppSettings.setPhoneBoostLastTime();
        ProcessManagerActivity activity = openBoostScreen();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(app.getString(R.string.phone_boost_second_in), result.getStringExtra("PARAM_DESC"));
    }
}
