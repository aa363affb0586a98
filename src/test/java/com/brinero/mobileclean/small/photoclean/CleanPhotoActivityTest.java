/*
 * Exercises the photo-clean screen with images placed through MediaFixtures: camera photos whose
 * stored hashes group them as similar, and screenshots listed in a separate fragment. Each test
 * starts the screen, waits for its loading view to go, checks the ticked cells and the shown
 * sizes, then deletes through the confirm step. Files, MediaStore rows, stored hashes and the
 * remaining total are checked afterwards. The SlowImages provider holds each MediaStore delete on
 * a latch, so tests can tap cells or leave the screen while a deletion is still running.
 */
package com.brinero.mobileclean.small.photoclean;

import static com.brinero.mobileclean.small.photoclean.MediaFixtures.MB;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.addImage;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.confirm;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.fragment;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.hasRow;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.storeHashes;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.storedHash;
import static com.brinero.mobileclean.small.photoclean.MediaFixtures.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.DAO.PhotoInfoDAOHelper;
import com.brinero.mobileclean.small.activity.CleanPhotoActivity;
import com.brinero.mobileclean.small.fragment.CleanPhotoFragment;
import com.brinero.mobileclean.small.fragment.CleanScreenshotsFragment;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CleanPhotoActivityTest {

    @Before
    public void setUp() {
        MediaFixtures.install();
    }

    static CleanPhotoActivity start() throws Exception {
        return started().get();
    }

    /**
     * Returns the controller so a test can drive pause, stop and destroy; the loading view being
     * gone marks the media load as done.
     */
    static ActivityController<CleanPhotoActivity> started() throws Exception {
        ActivityController<CleanPhotoActivity> controller = Robolectric.buildActivity(CleanPhotoActivity.class).setup();
        waitUntilGone(controller.get().findViewById(R.id.rl_loading));
        return controller;
    }

    static boolean checked(GridView grid, int position) {
        // The position is a laid-out child index, not an adapter position.
        return ((CheckBox) grid.getChildAt(position).findViewById(R.id.child_checkbox)).isChecked();
    }

    @Test
    public void similarCameraPhotosAreGroupedAndTheCheckedOnesDeleted() throws Exception {
        File a1 = addImage("DCIM/Camera", "a1.png", true, 0xFFFFFF, 2 * MB, 5000);
        File a2 = addImage("DCIM/Camera", "a2.png", true, 0xEEEEEE, MB, 4000);
        File a3 = addImage("DCIM/Camera", "a3.png", true, 0xDDDDDD, MB, 3000);
        File b = addImage("DCIM/Camera", "b.png", false, 0xFFFFFF, MB, 2000);
        storeHashes();
        // b must hash differently from a1, so only the three a photos can form the group.
        assertNotEquals(storedHash(a1), storedHash(b));

        CleanPhotoActivity activity = start();
        TextView total = activity.findViewById(R.id.tv_totla_size);
        // 4.0 is the grouped photos only, 2 + 1 + 1 MB, with b not counted; once a1's 2 MB are
        // deleted it reads 2.0.
        assertEquals("4.0", total.getText().toString());
        View page = fragment(activity, CleanPhotoFragment.class).getView();
        ListView groups = page.findViewById(R.id.lv_similar_photos);
        assertEquals(1, groups.getAdapter().getCount());
        GridView grid = groups.getChildAt(0).findViewById(R.id.gv_similar_photos);
        assertEquals(3, grid.getChildCount());
        // In this three-photo group the first two cells start ticked and the last does not.
        assertTrue(checked(grid, 0));
        assertTrue(checked(grid, 1));
        assertFalse(checked(grid, 2));

        // Unticking the second cell leaves only a1 ticked, so the button offers its 2.0 MB.
        grid.getChildAt(1).findViewById(R.id.rl_checks).performClick();
        TextView delete = page.findViewById(R.id.btn_delete);
        assertEquals("Delete 2.0 MB", delete.getText().toString());
        delete.performClick();
        confirm();
        waitUntilGone(page.findViewById(R.id.rl_loading));

        assertFalse(a1.exists());
        assertFalse(hasRow(a1));
        // a1's stored hash is cleared along with its file and its MediaStore row.
        assertEquals("", storedHash(a1));
        assertTrue(a2.exists() && a3.exists() && b.exists());
        assertTrue(hasRow(a2));
        assertEquals("2.0", total.getText().toString());
    }

    @Test
    public void screenshotsAreListedCheckedAndTheCheckedOnesDeleted() throws Exception {
        File s1 = addImage("Pictures/Screenshots", "s1.png", true, 0xFFFFFF, MB, 3000);
        File s2 = addImage("Pictures/Screenshots", "s2.png", false, 0xFFFFFF, MB, 2000);
        File s3 = addImage("Pictures/Screenshots", "s3.png", true, 0xEEEEEE, MB, 1000);

        CleanPhotoActivity activity = start();
        activity.findViewById(R.id.tv_screen_shots).performClick();
        View page = fragment(activity, CleanScreenshotsFragment.class).getView();
        GridView grid = page.findViewById(R.id.gv_screenshots);
        assertEquals(3, grid.getAdapter().getCount());
        // Every screenshot starts ticked.
        for (int i = 0; i < 3; i++) {
            assertTrue(checked(grid, i));
        }

        // The second cell is s2, as the checks after the deletion show; unticking it keeps s2 out
        // of the delete.
        grid.getChildAt(1).findViewById(R.id.rl_checks).performClick();
        page.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitUntilGone(page.findViewById(R.id.rl_loading));

        assertFalse(s1.exists() || s3.exists());
        assertFalse(hasRow(s1) || hasRow(s3));
        assertTrue(s2.exists() && hasRow(s2));
        // One screenshot is left in the grid, and the header total falls to its 1.0 MB.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_totla_size)).getText().toString());
    }

    /** Waits until the cell shows the photo itself, decoded from its 8x8 file, not the placeholder. */
    static void waitForThumbnail(GridView grid) throws Exception {
        final ImageView image = grid.getChildAt(0).findViewById(R.id.child_image);
        MediaFixtures.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartApp runs the app
    public void similarPhotoAndScreenshotCellsShowTheirThumbnails() throws Exception {
        addImage("DCIM/Camera", "t1.png", true, 0xFFFFFF, MB, 2000);
        addImage("DCIM/Camera", "t2.png", true, 0xEEEEEE, MB, 1000);
        addImage("Pictures/Screenshots", "t3.png", false, 0xFFFFFF, MB, 1000);
        storeHashes();

        CleanPhotoActivity activity = start();
        ListView groups = fragment(activity, CleanPhotoFragment.class).getView().findViewById(R.id.lv_similar_photos);
        // The screenshot grid is read only after its tab has been clicked.
        waitForThumbnail((GridView) groups.getChildAt(0).findViewById(R.id.gv_similar_photos));
        activity.findViewById(R.id.tv_screen_shots).performClick();
        waitForThumbnail((GridView) fragment(activity, CleanScreenshotsFragment.class).getView()
                .findViewById(R.id.gv_screenshots));
    }

    @Test
    public void sizesJustUnderOneMegabyteShowAsOnePointZero() throws Exception {
        long justUnder = 1006633; // 0.96 MB
        File a1 = addImage("DCIM/Camera", "a1.png", true, 0xFFFFFF, justUnder, 2000);
        addImage("DCIM/Camera", "a2.png", true, 0xEEEEEE, 1000, 1000);
        addImage("Pictures/Screenshots", "s1.png", false, 0xFFFFFF, justUnder, 1000);
        storeHashes();

        CleanPhotoActivity activity = start();
        View photos = fragment(activity, CleanPhotoFragment.class).getView();
        View screenshots = fragment(activity, CleanScreenshotsFragment.class).getView();
        // 1006633 / 1048576 ≈ 0.96, so a display that cut off decimals would read 0.9; both
        // buttons must read 1.0.
        assertEquals("Delete 1.0 MB", ((TextView) photos.findViewById(R.id.btn_delete)).getText().toString());
        assertEquals("Delete 1.0 MB", ((TextView) screenshots.findViewById(R.id.btn_delete)).getText().toString());

        photos.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitUntilGone(photos.findViewById(R.id.rl_loading));
        assertFalse(a1.exists());
        // After the photo delete the header total also has to read 1.0 rather than a truncated
        // value.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_totla_size)).getText().toString());
    }

    /** The MediaStore table, whose deletes wait for the test: meanwhile the deletion is still running. */
    public static class SlowImages extends MediaFixtures.Images {
        /**
         * deleting is counted down once a delete reaches the provider, and go is what the test
         * counts down to let that delete proceed. Both are static, so every instance shares them,
         * and hold() replaces them before each further deletion.
         */
        static CountDownLatch deleting;
        static CountDownLatch go;

        static void install() {
            hold();
            // Registering under MediaStore's authority routes the media queries and deletes to
            // this class.
            Robolectric.setupContentProvider(SlowImages.class, MediaStore.AUTHORITY);
        }

        static void hold() {
            deleting = new CountDownLatch(1);
            go = new CountDownLatch(1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleting.countDown();
            try {
                // Waits at most 30 s for go; if that runs out, the delete goes ahead anyway.
                go.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return super.delete(uri, selection, args);
        }
    }

    /** Waits until the deletion thread has reached MediaStore, then lets the screen draw. */
    static void whileDeleting() throws Exception {
        assertTrue(SlowImages.deleting.await(30, TimeUnit.SECONDS));
        // The 100 ms of looper time lets work already posted to the main thread run while the
        // delete is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void deletingLeavesTheSharedPhotoDatabaseOpenForItsOtherUsers() throws Exception {
        addImage("Pictures/Screenshots", "s1.png", true, 0xFFFFFF, MB, 1000);
        CleanPhotoActivity activity = start();
        // as the main screen's hash scan holds it on its own thread
        SQLiteDatabase db = PhotoInfoDAOHelper.getInstance(activity).getWritableDatabase();
        View page = fragment(activity, CleanScreenshotsFragment.class).getView();
        // The database handle taken above must still be open once the deletion has finished.
        page.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitUntilGone(page.findViewById(R.id.rl_loading));
        assertTrue(db.isOpen());
    }

    @Test
    public void photosTappedWhileTheDeletionRunsAreTheOnesShown() throws Exception {
        SlowImages.install();
        addImage("DCIM/Camera", "a1.png", true, 0xFFFFFF, MB, 5000);
        File a2 = addImage("DCIM/Camera", "a2.png", true, 0xEEEEEE, MB, 4000);
        addImage("DCIM/Camera", "a3.png", true, 0xDDDDDD, MB, 3000);
        addImage("Pictures/Screenshots", "s1.png", true, 0xFFFFFF, MB, 2000);
        File s2 = addImage("Pictures/Screenshots", "s2.png", false, 0xFFFFFF, MB, 1000);
        storeHashes();
        CleanPhotoActivity activity = start();

        View photos = fragment(activity, CleanPhotoFragment.class).getView();
        ListView groups = photos.findViewById(R.id.lv_similar_photos);
        GridView grid = groups.getChildAt(0).findViewById(R.id.gv_similar_photos);
        grid.getChildAt(0).findViewById(R.id.rl_checks).performClick(); // a1 kept, a2 checked
        photos.findViewById(R.id.btn_delete).performClick();
        confirm();
        whileDeleting();
        // The grid is looked up again while the delete is held, and its last cell, a3, is ticked.
        // Afterwards the button counts a3's 1 MB, so the tap made during the deletion survives the
        // refresh.
        grid = groups.getChildAt(0).findViewById(R.id.gv_similar_photos);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rl_checks).performClick(); // a3
        SlowImages.go.countDown();
        waitUntilGone(photos.findViewById(R.id.rl_loading));
        assertFalse(a2.exists());
        assertEquals("Delete 1.0 MB", ((TextView) photos.findViewById(R.id.btn_delete)).getText().toString());

        // Fresh latches for the second deletion, since both latches from the first have already
        // been spent.
        SlowImages.hold();
        View screenshots = fragment(activity, CleanScreenshotsFragment.class).getView();
        grid = screenshots.findViewById(R.id.gv_screenshots);
        grid.getChildAt(1).findViewById(R.id.rl_checks).performClick(); // s2 kept, s1 checked
        screenshots.findViewById(R.id.btn_delete).performClick();
        confirm();
        whileDeleting();
        // s2 is ticked again during the hold; it was not part of the running delete, so it
        // survives, and the button then offers its 1.0 MB.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rl_checks).performClick(); // s2
        SlowImages.go.countDown();
        waitUntilGone(screenshots.findViewById(R.id.rl_loading));
        assertTrue(s2.exists());
        assertEquals("Delete 1.0 MB", ((TextView) screenshots.findViewById(R.id.btn_delete)).getText().toString());
    }

    @Test
    public void leavingTheScreenWhileSimilarPhotosAreDeletedFinishesTheDeletion() throws Exception {
        SlowImages.install();
        File a1 = addImage("DCIM/Camera", "a1.png", true, 0xFFFFFF, MB, 2000);
        addImage("DCIM/Camera", "a2.png", true, 0xEEEEEE, MB, 1000);
        storeHashes();
        ActivityController<CleanPhotoActivity> controller = started();
        View page = fragment(controller.get(), CleanPhotoFragment.class).getView();
        page.findViewById(R.id.btn_delete).performClick();
        confirm();
        whileDeleting();
        // The screen is left and destroyed while the delete is blocked in the provider; once go is
        // released, the deletion still removes a1's file and its MediaStore row.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        SlowImages.go.countDown();
        waitUntilGone(page.findViewById(R.id.rl_loading));
        assertFalse(a1.exists() || hasRow(a1));
    }
}
