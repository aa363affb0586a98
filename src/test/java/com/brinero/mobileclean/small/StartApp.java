/*
 * A Robolectric run that boots the application and finds the activity registered for the launcher
 * intent in this package. It starts that activity with the host's memory and disk figures and
 * advances time. It then saves a PNG of the decor view and prints the visible texts. Native
 * graphics mode makes the drawn bitmap hold real pixels, and the qualifiers fix a 360×640 dp xhdpi
 * screen, i.e. 720×1280 px. If the launcher class cannot be loaded, the run ends after printing
 * the application class.
 */
package com.brinero.mobileclean.small;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): Robolectric, as the host, starts CleanerApplication and
 * then the launcher activity named by the manifest, renders its window to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> activityClass;
        try {
            // Loading by name lets this file compile even when the launcher class does not.
            // asSubclass throws ClassCastException for a class that is not an Activity.
            activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + info.activityInfo.name + " does not compile yet: started the application only.");
            return;
        }
        // The figures are registered before the activity is built, so they are in place from its
        // first lifecycle step.
        useThisMachinesFigures();
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // 3.5 seconds, on the clock and in real time: the splash goes and the arcs' animation threads finish, before
        // the carousel turns to the ad page at 4 seconds.
        for (int i = 0; i < 35; i++) {
            // Real sleep lets worker threads progress while idleMainLooper advances the emulated
            // clock by the same 100 ms, keeping the two clocks in step.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view after setup and the idle rounds.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // try-with-resources closes the stream even if compress throws. The quality argument does
        // not affect lossless PNG output.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activityClass.getSimpleName() + " rendered to " + png.getPath() + "; it shows:");
        printTexts(root);
    }

    /** Gives the emulated device this machine's memory and disk figures, as a device reports its own. */
    private static void useThisMachinesFigures() {
        // Casting to the com.sun interface gives total and free physical memory in bytes. The cast
        // needs a JVM that provides that interface.
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = os.getTotalMemorySize();
        memory.availMem = os.getFreeMemorySize();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        File disk = new File(".");
        long block = ShadowStatFs.BLOCK_SIZE;
        // The data and external storage paths both get the working directory's file-system sizes,
        // converted from bytes to counts of ShadowStatFs.BLOCK_SIZE blocks.
        for (File path : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(path, (int) (disk.getTotalSpace() / block),
                    (int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, and empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
