/*
 * Robolectric tests that drive SmallCleanerMainActivity from a launcher intent, optionally with
 * the function extra a notification shortcut carries. start keeps the controller in a field so
 * tearDown can pause, stop and destroy it after each test. nextStarted pops started intents in
 * order. waitUntil awaits work the screen hands to other threads by alternating real sleeps with
 * draining the main looper. Time-driven steps such as the splash and the carousel are reached by
 * advancing the looper clock instead. Usage-stats access is switched through the shadow
 * AppOpsManager for the app's own uid and package.
 */
package com.brinero.mobileclean.small.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.batterysaver.activity.BatteryUsageActivity;
import com.brinero.mobileclean.small.cpucool.CpuCoolActivity;
import com.brinero.mobileclean.small.junkclean.JunkCleanActivity;
import com.brinero.mobileclean.small.language.LanguageChangeActivity;
import com.brinero.mobileclean.small.model.LanguageInfo;
import com.brinero.mobileclean.small.process.ProcessManagerActivity;
import com.brinero.mobileclean.small.software.SoftManagerActivity;
import com.brinero.mobileclean.small.view.DeviceInfosView;
import com.brinero.mobileclean.small.view.SplashView;
import com.brinero.mobileclean.small.view.circleprogress.ArcProgress;
import com.xmapps.speed.booster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * The main screen as the launcher intent starts it: splash and device card, feature tiles and their permission
 * requests, notification shortcuts, temperature unit, drawer rows, language, back key, recreation and the ad carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallCleanerMainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<SmallCleanerMainActivity> controller;

    private SmallCleanerMainActivity start(String function) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SmallCleanerMainActivity.class);
        if (function != null) {
            launcher.putExtra(SmallCleanerMainActivity.Extra_Function, function);
        }
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out when
        // start returns.
        controller = Robolectric.buildActivity(SmallCleanerMainActivity.class, launcher).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Every test here calls start, so controller is always set when tearDown runs.
        controller.pause().stop().destroy();
    }

    private static void click(SmallCleanerMainActivity a, int id) {
        a.mainButtonClickLastTime = 0; // the screen drops a second tap within 1 s
        a.findViewById(id).performClick();
    }

    private String nextStarted() {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Returns the component class name for an explicit intent and otherwise the action, so
        // screens and settings actions compare as plain strings. It throws a NullPointerException
        // when nothing was started.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs up to 1200 rounds of 50 ms real sleep, about 60 s, then asserts the
        // condition one last time.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void startShowsSplashThenArcsAndDeviceCard() throws Exception {
        // Storage is 100 blocks with 25 free, and memory is 4 GiB with 1 GiB available, so both
        // arcs should settle near 75 % used. 4L << 30 is 4,294,967,296 bytes, which the total
        // label shows in decimal units as 4.29 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        SmallCleanerMainActivity a = start(null);
        ViewGroup splashHost = a.findViewById(R.id.view_container);
        assertTrue(splashHost.getChildAt(0) instanceof SplashView);
        // After 1.5 s of looper time the splash view has been removed from its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, splashHost.getChildCount());

        ArcProgress ram = a.findViewById(R.id.rpb_ram);
        ArcProgress storage = a.findViewById(R.id.rpb_memory);
        // The arcs animate toward their values over time, so the test waits and accepts 75 ± 1.
        waitUntil(() -> Math.abs(ram.getProgress() - 75) <= 1 && Math.abs(storage.getProgress() - 75) <= 1);
        assertEquals("/4.29 GB", ((TextView) a.findViewById(R.id.tv_main_total_ram)).getText().toString());

        RecyclerView device = a.findViewById(R.id.recycler_device);
        // The device card fills asynchronously. It should end with 7 rows, the first labelled
        // Model and showing Build.MODEL.
        waitUntil(() -> device.getVisibility() == View.VISIBLE && device.getChildCount() == 7);
        assertEquals("Model", ((TextView) device.getChildAt(0).findViewById(R.id.tv_item_desc)).getText().toString());
        assertEquals(android.os.Build.MODEL,
                ((TextView) device.getChildAt(0).findViewById(R.id.tv_item_desc_value)).getText().toString());
    }

    @Test
    public void tilesAskForAccessThenOpenTheirScreens() {
        // With usage access ignored, the junk tile first asks for write storage with request code
        // 1704. Granting it and returning the result starts both the usage-access settings action
        // and AccessTipActivity. They are compared as a set because their order is not asserted.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        SmallCleanerMainActivity a = start(null);
        click(a, R.id.rl_main_junk_clean);
        assertEquals(1704, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(1704, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(new HashSet<>(Arrays.asList(Settings.ACTION_USAGE_ACCESS_SETTINGS, AccessTipActivity.class.getName())),
                new HashSet<>(Arrays.asList(nextStarted(), nextStarted())));

        // tiles and screens are parallel arrays, and each tile index maps to the screen it should
        // open. For example, rl_boost_layout and the phone-boost tile both open
        // ProcessManagerActivity, while rl_memory_layout and the junk tile both open
        // JunkCleanActivity.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        int[] tiles = {R.id.rl_main_phone_boost, R.id.rl_main_junk_clean, R.id.rl_main_app_manager,
                R.id.rl_main_cpu_cooling, R.id.rl_main_battery_save, R.id.rl_main_photo_clean,
                R.id.rl_boost_layout, R.id.rl_memory_layout};
        Class<?>[] screens = {ProcessManagerActivity.class, JunkCleanActivity.class, SoftManagerActivity.class,
                CpuCoolActivity.class, BatteryUsageActivity.class, CleanPhotoActivity.class,
                ProcessManagerActivity.class, JunkCleanActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(a, tiles[i]);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void backFromUsageAccessSettingsOpensTheTileOnlyOnceAccessIsOn() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // Write storage is granted up front, so only usage access decides whether the tile opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SmallCleanerMainActivity a = start(null);
        click(a, R.id.rl_main_cpu_cooling);
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        assertEquals(new HashSet<>(Arrays.asList(settings.getAction(), AccessTipActivity.class.getName())),
                new HashSet<>(Arrays.asList(nextStarted(), nextStarted())));

        // Both results carry RESULT_CANCELED. The first arrives while access is still off, so
        // nothing starts. The second comes after access is allowed and opens CPU cooling exactly
        // once, so the outcome follows the access mode, not the result code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(CpuCoolActivity.class.getName(), nextStarted());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void notificationShortcutsOpenTheirScreensAlsoWhenMainIsOnTop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Function_Battery in the launch extra opens BatteryUsageActivity straight away. newIntent
        // with SINGLE_TOP then delivers a second function to the already running instance.
        start(SmallCleanerMainActivity.Function_Battery);
        assertEquals(BatteryUsageActivity.class.getName(), nextStarted());
        controller.newIntent(new Intent(app, SmallCleanerMainActivity.class)
                .setAction(SmallCleanerMainActivity.Function_CPUCooling)
                .putExtra(SmallCleanerMainActivity.Extra_Function, SmallCleanerMainActivity.Function_CPUCooling)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertEquals(CpuCoolActivity.class.getName(), nextStarted());
    }

    @Test
    public void temperatureUnitIsStoredAndMarked() {
        SmallCleanerMainActivity a = start(null);
        // The two segments behave as one choice: selecting one stores its unit and deselects the
        // other.
        click(a, R.id.segment_c);
        assertEquals(AppSettings.TEMP_UNIT_TYPE_CELSIUS, AppSettings.getTempUnit());
        assertTrue(a.findViewById(R.id.segment_c).isSelected());
        assertFalse(a.findViewById(R.id.segment_f).isSelected());
        click(a, R.id.segment_f);
        assertEquals(AppSettings.TEMP_UNIT_TYPE_FAHRENHEIT, AppSettings.getTempUnit());
        assertTrue(a.findViewById(R.id.segment_f).isSelected());
        assertFalse(a.findViewById(R.id.segment_c).isSelected());
    }

    @Test
    public void drawerRows() {
        SmallCleanerMainActivity a = start(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // SB_notification_set toggles: the first click leaves no notifications and the second
        // shows one again.
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        a.findViewById(R.id.SB_notification_set).performClick();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        a.findViewById(R.id.SB_notification_set).performClick();
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

        // Rate opens the store page by its web address until a package with the store's package
        // name is installed. After that, the intent is aimed at that package.
        click(a, R.id.rl_menu_rate);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        click(a, R.id.rl_menu_rate);
        assertEquals("com.android.vending", shadowOf(a).getNextStartedActivity().getPackage());

        // The privacy row opens TWebRedirectViewActivity with the page address passed in the
        // webUriString extra.
        click(a, R.id.rl_menu_policy);
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(TWebRedirectViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy", policy.getStringExtra(TWebRedirectViewActivity.webUriString));

        click(a, R.id.rl_menu_version);
        Intent aboutIntent = shadowOf(a).getNextStartedActivity();
        // The about screen is built from the intent the version row started. It shows the
        // name-and-version text, and its own policy and rating rows lead to the same targets as
        // the drawer's.
        MenuAboutActivity about = Robolectric.buildActivity(MenuAboutActivity.class, aboutIntent).setup().get();
        assertEquals("Phone Cleaner 1.0", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
        about.findViewById(R.id.rl_about_policy).performClick();
        assertEquals(TWebRedirectViewActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.rl_about_reputation).performClick();
        assertEquals("com.android.vending", shadowOf(about).getNextStartedActivity().getPackage());
    }

    @Test
    public void savedLanguageShowsOnTheRecreatedMainScreen() {
        SmallCleanerMainActivity a = start(null);
        click(a, R.id.rl_menu_language);
        Intent intent = shadowOf(a).getNextStartedActivity();
        LanguageChangeActivity language = Robolectric.buildActivity(LanguageChangeActivity.class, intent).setup().get();
        ListView list = language.findViewById(R.id.lv_language_list);
        // The list opens with row 0 checked. Clicking row 12 and saving finishes the language
        // screen. Draining the looper then lets the main screen be recreated, so the controller
        // holds a new instance whose locale is de.
        assertTrue(((LanguageInfo) list.getItemAtPosition(0)).isCheck());
        shadowOf(list).performItemClick(12);
        language.findViewById(R.id.rl_language_save).performClick();
        assertTrue(language.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        SmallCleanerMainActivity recreated = controller.get();
        assertNotSame(a, recreated);
        assertEquals("de", recreated.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void backTwiceLeaves() {
        SmallCleanerMainActivity a = start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back key is consumed and only shows a toast. The second press finishes the
        // screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedScreenLeavesNoGalleryObserverOrBatteryReceiverBehind() {
        start(null);
        // After recreation exactly one gallery content observer and one receiver of a class nested
        // in DeviceInfosView remain. A count of 2 would mean the destroyed instance still had its
        // registrations.
        controller.recreate();
        assertEquals(1, shadowOf(app.getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        assertEquals(1, shadowOf((Application) app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == DeviceInfosView.class).count());
    }

    @Test
    public void wallAdJoinsTheCarousel() throws Exception {
        SmallCleanerMainActivity a = start(null);
        ViewPager pager = a.findViewById(R.id.vp_fragment_one);
        // The pager gains its second page once the wall ad arrives, and the dots row shows. After
        // 4 s of looper time the carousel has turned to index 1.
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pager_dots).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());
    }
}
