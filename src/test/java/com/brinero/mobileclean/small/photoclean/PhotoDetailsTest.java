/*
 * Opens the screenshot and similar-photo detail screens from CleanPhotoActivity over fixture
 * photos and deletes one photo. Each test checks that the file and its media row stay until the
 * dialog is confirmed, that the pager renumbers, and that the main screen's list and total size
 * shrink. The tests click a thumbnail, build the detail activity from the recorded intent, delete,
 * confirm, and then idle the main looper before checking the list screen.
 */
package com.brinero.mobileclean.small.photoclean;

import static com.brinero.mobileclean.small.photoclean.MediaFixtures.MB;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.addImage;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.confirm;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.fragment;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.hasRow;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.storeHashes;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.storedHash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brinero.mobileclean.small.activity.CleanPhotoActivity;
import com.brinero.mobileclean.small.activity.ScreenshotDetialsActivity;
import com.brinero.mobileclean.small.activity.SimilarPhotoDetailsActivity;
import com.brinero.mobileclean.small.fragment.CleanPhotoFragment;
import com.brinero.mobileclean.small.fragment.CleanScreenshotsFragment;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The tall screen gives the grid and list room to lay out the rows that getChildAt reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class PhotoDetailsTest {

    @Before
    public void setUp() {
        MediaFixtures.install();
    }

    /**
     * Reads the pager label, which the tests expect to hold the 1-based position over the total,
     * as in 2/3.
     */
    static String counts(android.app.Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_counts)).getText().toString();
    }

    @Test
    public void screenshotDetailPagesAndDeletesAfterAsking() throws Exception {
        // The taken times are 3000, 2000 and 1000, and the test expects newest first: s2 sits at
        // grid index 1 and opens as 2/3, and page index 2 is s3.
        addImage("Pictures/Screenshots", "s1.png", true, 0xFFFFFF, MB, 3000);
        addImage("Pictures/Screenshots", "s2.png", false, 0xFFFFFF, MB, 2000);
        File s3 = addImage("Pictures/Screenshots", "s3.png", true, 0xEEEEEE, MB, 1000);
        CleanPhotoActivity activity = CleanPhotoActivityTest.start();
        activity.findViewById(R.id.tv_screen_shots).performClick();
        GridView grid = fragment(activity, CleanScreenshotsFragment.class).getView().findViewById(R.id.gv_screenshots);

        grid.getChildAt(1).findViewById(R.id.child_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotDetialsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the detail activity is built from it
        // here.
        ScreenshotDetialsActivity detail = Robolectric.buildActivity(ScreenshotDetialsActivity.class, intent).setup().get();
        assertEquals("2/3", counts(detail));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counts(detail));

        detail.findViewById(R.id.iv_delete).performClick();
        assertTrue(s3.exists());
        confirm();
        // In this flow the file and its media row must both be gone as soon as confirm returns,
        // before any idling.
        assertFalse(s3.exists() || hasRow(s3));
        assertEquals("2/2", counts(detail));
        // The main screen is checked only after the looper runs; two 1 MB screenshots remain,
        // shown as 2.0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2.0", ((TextView) activity.findViewById(R.id.tv_totla_size)).getText().toString());
    }

    @Test
    public void similarDetailDeleteDropsTheGroupLeftWithOnePhoto() throws Exception {
        // a1 and a2 light the left half and b1 and b2 the top half, each pair in two greys; the
        // test expects them as two groups of two, newest first.
        File a1 = addImage("DCIM/Camera", "a1.png", true, 0xFFFFFF, MB, 4000);
        File a2 = addImage("DCIM/Camera", "a2.png", true, 0xEEEEEE, MB, 3000);
        File b1 = addImage("DCIM/Camera", "b1.png", false, 0xFFFFFF, MB, 2000);
        File b2 = addImage("DCIM/Camera", "b2.png", false, 0xEEEEEE, MB, 1000);
        storeHashes();
        CleanPhotoActivity activity = CleanPhotoActivityTest.start();
        View page = fragment(activity, CleanPhotoFragment.class).getView();
        ListView groups = page.findViewById(R.id.lv_similar_photos);
        assertEquals(2, groups.getAdapter().getCount());

        GridView second = groups.getChildAt(1).findViewById(R.id.gv_similar_photos);
        second.getChildAt(0).findViewById(R.id.child_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SimilarPhotoDetailsActivity detail = Robolectric.buildActivity(SimilarPhotoDetailsActivity.class, intent).setup().get();
        // The detail pages over all four photos: b1 is first in the second group, overall index 2,
        // so it shows as 3/4.
        assertEquals("3/4", counts(detail));

        detail.findViewById(R.id.iv_delete).performClick();
        assertTrue(b1.exists());
        confirm();
        // Deleting b1 leaves b2 alone in its group, and the group is dropped, so the pager keeps
        // only a1 and a2 and shows 2/2.
        assertEquals("2/2", counts(detail));
        shadowOf(Looper.getMainLooper()).idle();
        // Here the file and row are checked only after idling, and b1's stored hash is expected to
        // read back as an empty string.
        assertFalse(b1.exists() || hasRow(b1));
        assertEquals("", storedHash(b1));
        assertTrue(b2.exists() && a1.exists() && a2.exists());
        // One group is left, and the size counts a1 and a2 at 1 MB each, giving 2.0; b2 stays on
        // disk but is no longer counted.
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("2.0", ((TextView) activity.findViewById(R.id.tv_totla_size)).getText().toString());
    }
}
