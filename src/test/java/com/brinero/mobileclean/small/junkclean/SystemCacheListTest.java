package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.enableAccessibilityService;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.installAppWithCache;
import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SystemCacheListTest {

    @Test
    public void cardOpensTheListWhoseCleanButtonHandsOnTheCheckedCaches() throws Exception {
        installAppWithCache("com.example.alpha", "Alpha", 300_000);
        installAppWithCache("com.example.beta", "Beta", 500_000);
        enableAccessibilityService();
        JunkCleanActivity host = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        CacheCleanUtils utils = new CacheCleanUtils(host);
        AtomicBoolean scanned = new AtomicBoolean();
        utils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override public void cacheChange() { }
            @Override public void scanningFileChange() { }
            @Override public void scanFinish() { scanned.set(true); }
        });
        utils.getAllRubbishFile();
        runUntil(scanned::get);

        SystemCacheItem card = new SystemCacheItem(host, utils);
        card.findViewById(R.id.rl_go_systemcache_clean).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SystemCacheListActivity.class.getName(), open.getComponent().getClassName());

        SystemCacheListActivity list = Robolectric.buildActivity(SystemCacheListActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.lv_system_cache);
        assertEquals(2, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(1, null, listView);
        String name = ((TextView) row.findViewById(R.id.tv_item_system_cache_name)).getText().toString();
        listView.performItemClick(row, 1, 0);
        list.findViewById(R.id.bt_system_cache_clean).performClick();

        assertEquals(1, SystemCacheListActivity.needcleansystemcache.size());
        assertEquals(name, SystemCacheListActivity.needcleansystemcache.get(0).applicationname);
        assertTrue(list.isFinishing());
    }
}
