/*
 * Exercises the process whitelist screen together with the boost list under Robolectric. setUp
 * installs two non-system apps used a minute ago. The test then seeds the whitelist DAO, opens the
 * whitelist activity, removes one entry, opens the add screen from it and adds another app. After
 * each step it checks the DAO and the boost task list, which must leave out whitelisted packages.
 * Both screens fill their lists on a worker thread, so each list is polled with waitForAdapter
 * before its adapter is read.
 */
package com.brinero.mobileclean.small.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessWhiteActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The shared helper must run before the DAO is used, so that getInstance below binds to
        // this test's application rather than an earlier one.
        app = ProcessTestApps.setUp();
        // Both packages get a recent use, which makes them candidates for the boost list unless
        // the whitelist holds them back.
        ProcessTestApps.installUsed(app, "com.example.game", "Game", false);
        ProcessTestApps.installUsed(app, "com.example.music", "Music", false);
    }

    /** Ticks the row's checkbox whose name is shown as the given text. */
    private static void check(ListView list, String name) {
        // A fresh row view is built for every position instead of reading the list's children, so
        // this works even though the list is never laid out. Every row whose shown name matches
        // gets its checkbox clicked, duplicates included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_process_white_name)).getText().toString())) {
                row.findViewById(R.id.cb_process_white).performClick();
            }
        }
    }

    /**
     * Reduces provider results to package names so the assertions can use contains.
     */
    private static List<String> packNames(List<ProcessInfo> infos) {
        List<String> names = new ArrayList<>();
        for (ProcessInfo info : infos) {
            names.add(info.getPackName());
        }
        return names;
    }

    @Test
    public void whitelistRemovesAndAddsAppsAndBoostListSkipsThem() throws Exception {
        ProcessWhiteDao dao = ProcessWhiteDao.getInstance(app);
        dao.add("com.example.game");
        // This package is whitelisted but never installed, yet it still counts as a row: the
        // expected count of 2 below is game plus gone.
        dao.add("com.example.gone");
        // ProcessManagerActivity opens the whitelist with a plain intent.
        ProcessWhiteActivity white = Robolectric.buildActivity(ProcessWhiteActivity.class,
                new Intent(app, ProcessWhiteActivity.class)).setup().get();
        ListView whiteList = white.findViewById(R.id.lv_process_all);
        ProcessTestApps.waitForAdapter(whiteList);
        assertEquals(2, whiteList.getAdapter().getCount());
        // Before any change, the whitelisted game is already kept out of the boost list.
        assertFalse(packNames(ProcessInfoProvider.getTaskInfos(app)).contains("com.example.game"));

        check(whiteList, "Game");
        white.findViewById(R.id.bt_white_remove).performClick();
        assertEquals(1, whiteList.getAdapter().getCount());
        // Only the ticked row leaves the DAO; the uninstalled entry stays.
        assertEquals(1, dao.findAll().size());
        assertTrue(dao.findAll().contains("com.example.gone"));

        white.findViewById(R.id.iv_process_white_add_title).performClick();
        // Tapping the add icon only starts an intent, so the add screen is built here from that
        // started intent.
        ProcessListActivity add = Robolectric.buildActivity(ProcessListActivity.class,
                shadowOf(white).getNextStartedActivity()).setup().get();
        ListView addList = add.findViewById(R.id.lv_process_list);
        ProcessTestApps.waitForAdapter(addList);
        check(addList, "Music");
        add.findViewById(R.id.bt_white_add).performClick();
        // Idling the main looper lets the open whitelist screen take in the addition; the count of
        // 2 then means gone plus music.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dao.findAll().contains("com.example.music"));
        assertEquals(2, whiteList.getAdapter().getCount());
        // Once removed from the whitelist, the game is offered for boosting again, while the newly
        // whitelisted music is skipped.
        List<String> boost = packNames(ProcessInfoProvider.getTaskInfos(app));
        assertTrue(boost.contains("com.example.game"));
        assertFalse(boost.contains("com.example.music"));
    }
}
