/*
 * Writes one file of each junk kind to external storage, scans and cleans on the clean screen with
 * the thumbnails row unticked, and checks which files are gone, which one is kept, and that a
 * last-clean time was saved. ShadowFreeStorage lets the cache-freeing call answer, so the clean
 * can run to its end.
 */
package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.CompletedActivity;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFreeStorage.class)
public class JunkCleanCleanTest {

    @Test
    public void cleanDeletesTheCheckedKindsAndEndsOnTheResult() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // Sizes per kind: 3000 cache, 2000 thumbnails, 5000 residual and 1000 APK bytes.
        File cache = write(new File(ext, "someapp/cache/a.tmp"), 3000);
        File thumb = write(new File(ext, "DCIM/.thumbnails/t1.jpg"), 2000);
        File residual = write(new File(ext, "Android/data/com.removed.app/files/x.dat"), 5000);
        File apk = write(new File(ext, "Download/broken.apk"), 1000);

        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        View scanView = activity.findViewById(R.id.rl_scan_view);
        runUntil(() -> scanView.getVisibility() == View.GONE);

        LinearLayout rows = activity.findViewById(R.id.llyt_clean_item);
        // Unticking thumbnails takes their 2000 bytes out of what the button offers to clean.
        rows.getChildAt(1).findViewById(R.id.cb_clean_junk).performClick(); // thumbnails
        Button clean = activity.findViewById(R.id.btn_junk_clean);
        // 3000 cache + 5000 residual + 1000 APK = 9000 bytes, with the 2000 thumbnail bytes left
        // out.
        assertEquals(activity.getString(R.string.one_key_clean) + " (" + Formatter.formatFileSize(activity, 9000) + ")",
                clean.getText().toString());
        clean.performClick();
        runUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletedActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(cache.exists());
        // Two levels up from the file is the removed app's own folder, so the whole folder must be
        // gone, not just the file.
        assertFalse(residual.getParentFile().getParentFile().exists());
        assertFalse(apk.exists());
        assertTrue(thumb.exists());
        // A non-zero last-clean time shows that the clean was recorded.
        assertNotEquals(0L, SharedPreferencesUitl.getUserDefaultLong(Constants.LAST_JUNK_CLEAN, 0));
    }
}
