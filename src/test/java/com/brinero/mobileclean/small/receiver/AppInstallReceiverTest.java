/*
 * Checks that a package-added broadcast makes the install receiver look for an APK of that package
 * on external storage. When it finds one, it starts UserInstallAppActivity with the file's path,
 * and that prompt either keeps or deletes the file. The APK files are four-byte stubs whose
 * PackageInfo is registered with the shadow package manager, so they resolve to a package without
 * being real archives. A stub with no registered info cannot be read as an archive, and the search
 * must pass over it without stopping.
 */
package com.brinero.mobileclean.small.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.UserInstallAppActivity;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedPackageWithApkOnStorageOffersDeletingIt() throws Exception {
        // The file sits in a subfolder, so a match also shows that the search descends into
        // directories.
        File apk = apk("Download/game.apk", "com.example.game");
        PackageInfo installed = packageInfo("com.example.game");
        // The label is what the prompt's title is expected to contain.
        installed.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(installed);

        Intent prompt = packageAdded("com.example.game");
        assertEquals(UserInstallAppActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt carries the absolute path under the extra "path".
        assertEquals(apk.getAbsolutePath(), prompt.getStringExtra("path"));

        UserInstallAppActivity keep = Robolectric.buildActivity(UserInstallAppActivity.class, prompt).setup().get();
        assertTrue(((TextView) keep.findViewById(R.id.txt_title)).getText().toString().contains("Game"));
        // Cancelling finishes the prompt and leaves the file on disk.
        keep.findViewById(R.id.txt_cacel).performClick();
        assertTrue(keep.isFinishing());
        assertTrue(apk.exists());

        // A second prompt is built from the same intent to try the other button on the file that
        // is still there.
        UserInstallAppActivity delete = Robolectric.buildActivity(UserInstallAppActivity.class, prompt).setup().get();
        delete.findViewById(R.id.txt_ok).performClick();
        assertTrue(delete.isFinishing());
        assertFalse(apk.exists());
    }

    @Test
    public void damagedApkOnStorageDoesNotStopTheCheck() throws Exception {
        apk("broken.apk", null);
        apk("other.apk", "com.example.other");
        // Neither file matches: one cannot be parsed and the other belongs to another package. A
        // null result therefore means the search ended without a prompt instead of failing on the
        // damaged file.
        assertNull(packageAdded("com.example.game"));
    }

    private File apk(String path, String packageName) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing parent folders, such as Download, before the write.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        // With a null package nothing is registered, so the file stays unparseable to the shadow
        // package manager.
        if (packageName != null) {
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), packageInfo(packageName));
        }
        return file;
    }

    private static PackageInfo packageInfo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    /** Broadcasts the install and waits for the storage scan to hand its answer to the main thread. */
    private Intent packageAdded(String packageName) throws InterruptedException {
        // explicit: Robolectric's manifest receivers drop the filter's data scheme
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(app, AppInstallReceiver.class));
        // The first idle runs the receiver, which hands the search to another thread.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        // Waits while the main looper has nothing queued, giving up after 1000 × 20 ms, about 20
        // s. The second idle then runs whatever the worker posted back.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(20);
        }
        main.idle();
        // This is null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
