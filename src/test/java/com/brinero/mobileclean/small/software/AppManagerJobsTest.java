/*
 * Exercises the app manager screen's three jobs through AppManagerTestSupport. The first is
 * uninstalling checked apps. The second is sorting APK files by whether their package is
 * installed, then installing or deleting them. The third is listing apps that can move to SD or
 * are already on it, where moving sends the user to system app details. startClean runs before
 * each test, and the helper installs apps and writes APK files. Each fragment fills its list on a
 * worker thread, so tests wait for an adapter or a clickable control before reading fragment
 * fields directly.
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

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brinero.mobileclean.small.software.model.AppInfo;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppManagerJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startClean();
    }

    @Test
    public void uninstallRequestsEachCheckedAppAndDropsTheRemovedOne() throws Exception {
        // No label is given, so the name column shows the package name. The larger size comes
        // first in the list, as the row-0 assertion expects.
        install(ctx, "com.example.big", false, 5000);
        install(ctx, "com.example.small", false, 1000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment f = fragment(c.get(), SoftwareUnloadFragment.class);
        waitFor(() -> f.lv_app_uninstall.getAdapter() != null);

        assertEquals(2, f.lv_app_uninstall.getAdapter().getCount());
        View first = f.lv_app_uninstall.getAdapter().getView(0, null, f.lv_app_uninstall);
        assertEquals("com.example.big", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(Formatter.formatFileSize(ctx, 5000), ((TextView) first.findViewById(R.id.tv_app_size)).getText().toString());
        // Both rows are ticked through freshly built row views.
        for (int i = 0; i < 2; i++) {
            f.lv_app_uninstall.getAdapter().getView(i, null, f.lv_app_uninstall)
                    .findViewById(R.id.cb_app_multiple_choice).performClick();
        }
        click(f.mBtYes);

        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each checked app gets its own ACTION_DELETE request. Their order is not fixed, so
            // they are compared as a set.
            Intent sent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, sent.getAction());
            asked.add(sent.getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList("package:com.example.big", "package:com.example.small")), asked);
        // Only small is actually removed. Cycling the activity's lifecycle makes the list reload,
        // and it then holds just the remaining app.
        shadowOf(ctx.getPackageManager()).removePackage("com.example.small");
        c.pause().stop().restart().start().resume();
        assertEquals(1, f.lv_app_uninstall.getAdapter().getCount());
        assertEquals("com.example.big", f.appInfos.get(0).getPackName());
    }

    @Test
    public void apkFilesAreGroupedInstalledOrNotAndCanBeInstalledOrDeleted() throws Exception {
        // The sizes, 300 and 700, let the shown size of each row be checked against its file.
        File installed = apk(ctx, "old.apk", 300, "com.example.there");
        File fresh = apk(ctx, "new.apk", 700, "com.example.fresh");
        // Group 0 holds files whose package is installed, and group 1 holds the others.
        install(ctx, "com.example.there", false, 1);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        PackageManagerFragment f = fragment(c.get(), PackageManagerFragment.class);
        waitFor(() -> f.lv_app_uninstall.getExpandableListAdapter() != null);

        MyExpandableListAdapter adapter = (MyExpandableListAdapter) f.lv_app_uninstall.getExpandableListAdapter();
        assertEquals(installed.getPath(), ((AppInfo) adapter.getChild(0, 0)).getPath());
        assertEquals(fresh.getPath(), ((AppInfo) adapter.getChild(1, 0)).getPath());
        View freshRow = adapter.getChildView(1, 0, true, null, f.lv_app_uninstall);
        assertEquals(Formatter.formatFileSize(ctx, 700), ((TextView) freshRow.findViewById(R.id.tv_app_size)).getText().toString());

        // Tap the not-installed file and choose install.
        int flat = f.lv_app_uninstall.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        assertTrue(f.lv_app_uninstall.getAdapter().isEnabled(flat));
        f.lv_app_uninstall.performItemClick(freshRow, flat, 0);
        // In this dialog, the button with this id carries out the install.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_uninstall).performClick();
        Intent sent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The install intent uses the archive MIME type and a content URI from this app's file
        // provider instead of a file path.
        assertEquals("application/vnd.android.package-archive", sent.getType());
        assertEquals(ctx.getPackageName() + ".fileprovider", sent.getData().getAuthority());

        // Uncheck the installed file (all start checked), then delete.
        adapter.getChildView(0, 0, true, null, f.lv_app_uninstall).findViewById(R.id.cb_app_multiple_choice).performClick();
        // Only checked files are deleted, and their rows leave the groups: group 1 is now empty
        // while group 0 keeps its file.
        click(f.mBtYes);
        assertFalse(fresh.exists());
        assertTrue(installed.exists());
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(1, adapter.getChildrenCount(0));
    }

    @Test
    public void movableAndSdAppsAreListedAndMovingSendsToDetails() throws Exception {
        install(ctx, "com.example.movable", false, 4000);
        // With the flag set to true the app is listed as already on SD, as the assertions below
        // show.
        install(ctx, "com.example.onsd", true, 2000);
        ActivityController<SoftManagerActivity> c = openAppManager(ctx);
        SoftwareUnloadFragment unload = fragment(c.get(), SoftwareUnloadFragment.class);
        // The move entry becomes clickable only once loading is done, so it serves as the ready
        // signal.
        waitFor(() -> unload.mLrGotoMove.isClickable());
        click(unload.mLrGotoMove);
        assertEquals(View.VISIBLE, c.get().mPager.getVisibility());

        SoftwareMovetoSDFragment toSd = fragment(c.get(), SoftwareMovetoSDFragment.class);
        SoftwareMoverFragment onSd = fragment(c.get(), SoftwareMoverFragment.class);
        // The movable app is the only row in the first group of the to-SD list, and the app on SD
        // shows up in the other fragment.
        assertEquals("com.example.movable", toSd.list.get(0).get(0).getPackName());
        assertEquals(1, toSd.list.get(0).size());
        assertEquals("com.example.onsd", onSd.list.get(0).get(0).getPackName());

        ExpandableListView lv = toSd.lv_app_uninstall;
        View row = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
        // Position 1 is the row after group 0's header. The long press turns on selection mode and
        // shows the button bar.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 1, 0);
        assertEquals(View.VISIBLE, toSd.mRlButton.getVisibility());
        row.findViewById(R.id.cb_app_multiple_choice).performClick();
        click(toSd.mBtYes);

        Intent sent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.getAction());
        assertEquals("package:com.example.movable", sent.getDataString());
        // The moved app is taken off the list as soon as the details screen is requested.
        assertEquals(0, toSd.list.get(0).size());
    }
}
