/*
 * Robolectric tests of the app manager screen, SoftManagerActivity, and its uninstall, APK and
 * move fragments. Each test installs fake packages or writes .apk files with AppManagerTestSupport
 * and opens the screen with its lists already filled. It then lets the main looper run until an
 * adapter is set, and drives lifecycle restarts, checkbox clicks and confirm buttons. It asserts
 * group sizes, check states and the data of the activity each confirm starts. In the APK tab's
 * expandable list, group 1 holds files whose package is not installed and group 0 holds those that
 * are.
 */
package com.brinero.mobileclean.small.software;

import static com.brinero.mobileclean.small.software.AppManagerTestSupport.apk;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.click;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.fragment;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.install;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.openAppManager;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.startClean;
import static com.brinero.mobileclean.small.software.AppManagerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.software.model.AppInfo;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.io.File;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppManagerListStateTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // newapp is static, so clearing it keeps an app handed over in an earlier test out of this
        // one; mounted storage lets apk() write its files.
        startClean();
    }

    @Test
    public void everyApkInstalledMeanwhileMovesToTheInstalledGroup() throws Exception {
        // Neither package is installed yet, so both files start in group 1, which is what the
        // count of 2 below checks.
        apk(ctx, "one.apk", 100, "com.example.one");
        apk(ctx, "two.apk", 100, "com.example.two");
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        PackageManagerFragment f = fragment(c.get(), PackageManagerFragment.class);
        // waitFor idles the main looper every 10 ms for up to 6000 rounds, so a list filled by
        // posted work has time to appear; it fails the test if the adapter never shows up.
        waitFor(() -> f.lv_app_uninstall.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = f.lv_app_uninstall.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(1));

        // Installing both packages after the list is built is what should move both files from
        // group 1 to group 0 on the next restart.
        install(ctx, "com.example.one", false, 1);
        install(ctx, "com.example.two", false, 1);
        // A package scan elsewhere holds the scans' lock: the lists still move, on the main thread.
        synchronized (CleanerApplication.class) {
            // waitFor sits inside the synchronized block, so the groups must reach 2 and 0 while
            // this test holds CleanerApplication's monitor; a refresh that blocked on it would use
            // up the 6000 rounds and fail.
            c.pause().stop().restart().start().resume();
            waitFor(() -> adapter.getChildrenCount(0) == 2);
        }
        // The files are moved, not copied: group 1 must end empty.
        assertEquals(0, adapter.getChildrenCount(1));
    }

    @Test
    public void anApkLeftUncheckedStaysUncheckedWhenAnotherMovesGroup() throws Exception {
        File kept = apk(ctx, "kept.apk", 100, "com.example.kept");
        apk(ctx, "moved.apk", 100, "com.example.moved");
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        PackageManagerFragment f = fragment(c.get(), PackageManagerFragment.class);
        waitFor(() -> f.lv_app_uninstall.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = f.lv_app_uninstall.getExpandableListAdapter();
        // The order inside group 1 is not fixed. If child 0 is kept.apk, row is 0; otherwise it is
        // 1, so the click below always lands on kept.apk.
        int row = kept.getPath().equals(((AppInfo) adapter.getChild(1, 0)).getPath()) ? 0 : 1;
        // The rows start checked, so this click unchecks kept.apk and leaves moved.apk checked, as
        // the two final assertions expect.
        adapter.getChildView(1, row, false, null, f.lv_app_uninstall).findViewById(R.id.cb_app_multiple_choice).performClick();

        install(ctx, "com.example.moved", false, 1);
        c.pause().stop().restart().start().resume();
        waitFor(() -> adapter.getChildrenCount(0) == 1);
        // After the move, kept.apk is the only child of group 1, and its unchecked state must
        // survive the list being rebuilt.
        assertFalse(((CheckBox) adapter.getChildView(1, 0, false, null, f.lv_app_uninstall).findViewById(R.id.cb_app_multiple_choice)).isChecked());
        assertTrue(((CheckBox) adapter.getChildView(0, 0, false, null, f.lv_app_uninstall).findViewById(R.id.cb_app_multiple_choice)).isChecked());
    }

    @Test
    public void anAppInstalledFromTheApkTabJoinsTheListOnTheMainThreadAndCanBeChecked() throws Exception {
        // The code sizes of 5000 and 3000 bytes are both larger than the 1000 given to the fresh
        // app installed later.
        install(ctx, "com.example.big", false, 5000);
        install(ctx, "com.example.mid", false, 3000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment f = fragment(c.get(), SoftwareUnloadFragment.class);
        waitFor(() -> f.lv_app_uninstall.getAdapter() != null);

        install(ctx, "com.example.fresh", false, 1000);
        // What the APK tab hands over when one of its files got installed.
        PackageManagerFragment.newapp = new AppInfo();
        PackageManagerFragment.newapp.setPackName("com.example.fresh");
        synchronized (CleanerApplication.class) {
            c.pause().stop().restart().start().resume();
        }
        // Sleeping runs no main-looper work, so appInfos still holding 2 entries shows the fresh
        // app is not added from another thread. The waitFor that follows idles the looper and must
        // then see 3 rows.
        Thread.sleep(1500);
        assertEquals(2, f.appInfos.size());
        waitFor(() -> f.lv_app_uninstall.getAdapter().getCount() == 3);

        // Position 2 is the third row, where the fresh app is expected. Checking it and confirming
        // must start an activity whose data names that package.
        f.lv_app_uninstall.getAdapter().getView(2, null, f.lv_app_uninstall).findViewById(R.id.cb_app_multiple_choice).performClick();
        click(f.mBtYes);
        assertEquals("package:com.example.fresh", shadowOf(c.get()).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(shadows = DeniedStorageStats.class)
    public void appsAreListedWithoutUsageAccess() throws Exception {
        // Under DeniedStorageStats every size query throws, yet the app must still head the list.
        install(ctx, "com.example.app", false, 1000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment f = fragment(c.get(), SoftwareUnloadFragment.class);
        waitFor(() -> f.lv_app_uninstall.getAdapter() != null);
        assertEquals("com.example.app", f.appInfos.get(0).getPackName());
    }

    @Test
    public void returningToTheMoveListsDropsTheirSelection() throws Exception {
        // One package is on internal storage and one carries FLAG_EXTERNAL_STORAGE, so each move
        // list gets a row.
        install(ctx, "com.example.movable", false, 4000);
        install(ctx, "com.example.onsd", true, 2000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment unload = fragment(c.get(), SoftwareUnloadFragment.class);
        waitFor(() -> unload.mLrGotoMove.isClickable());
        click(unload.mLrGotoMove);
        SoftwareMovetoSDFragment toSd = fragment(c.get(), SoftwareMovetoSDFragment.class);
        SoftwareMoverFragment onSd = fragment(c.get(), SoftwareMoverFragment.class);
        // The first child of group 0 is checked in both the move-to-SD list and the on-SD list.
        for (ExpandableListView lv : new ExpandableListView[]{toSd.lv_app_uninstall, onSd.lv_app_uninstall}) {
            lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv).findViewById(R.id.cb_app_multiple_choice).performClick();
        }

        // After a restart, both confirm buttons must start nothing, which shows the selections
        // were dropped.
        c.pause().stop().restart().start().resume();
        click(toSd.mBtYes);
        click(onSd.mBtYes);
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void appsMovedBackFromTheSdCardLeaveTheList() throws Exception {
        install(ctx, "com.example.onsd", true, 2000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment unload = fragment(c.get(), SoftwareUnloadFragment.class);
        waitFor(() -> unload.mLrGotoMove.isClickable());
        click(unload.mLrGotoMove);
        SoftwareMoverFragment onSd = fragment(c.get(), SoftwareMoverFragment.class);

        ExpandableListView lv = onSd.lv_app_uninstall;
        View row = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
        // Flat position 1 is the first child, just below the group header at 0. A long click on it
        // must show the button bar.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 1, 0);
        assertEquals(View.VISIBLE, onSd.mRlButton.getVisibility());
        row.findViewById(R.id.cb_app_multiple_choice).performClick();
        click(onSd.mBtYes);

        assertEquals("package:com.example.onsd", shadowOf(c.get()).getNextStartedActivity().getDataString());
        // Confirming starts the activity for the package and takes its row out of group 0 at once.
        assertEquals(0, onSd.list.get(0).size());
    }

    @Test
    public void enteringMoveModeFromTheApkTabSelectsTheFirstTab() throws Exception {
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftManagerActivity a = c.get();
        SoftwareUnloadFragment unload = fragment(a, SoftwareUnloadFragment.class);
        waitFor(() -> unload.mLrGotoMove.isClickable());
        // The selected tab's button stops being clickable, which is how the APK tab is recognised
        // as active.
        click(a.mBtPackageManager);
        assertFalse(a.mBtPackageManager.isClickable());

        // Move mode is entered from the uninstall fragment while the APK tab is showing. The first
        // tab must become selected, which makes its button unclickable and the APK tab's button
        // clickable again.
        click(unload.mLrGotoMove);
        assertFalse(a.mBtSoftwareUnload.isClickable());
        assertTrue(a.mBtPackageManager.isClickable());
    }

    /** Usage access not granted: the system refuses the storage query. */
    @Implements(StorageStatsManager.class)
    public static class DeniedStorageStats extends ShadowStorageStatsManager {
        /**
         * Every query, whatever the volume, package or user, throws SecurityException; the rest of
         * ShadowStorageStatsManager is left as it is.
         */
        @Implementation
        @Override
        protected StorageStats queryStatsForPackage(UUID uuid, String pkg, UserHandle user) {
            throw new SecurityException("usage access not granted");
        }
    }
}
