/*
 * Tests that the battery rank screen lists running apps by use, largest share first, with percent
 * shares, and that the CPU cool button starts CpuCoolActivity. RunningApps.add seeds apps with
 * usage times, and until polls until the list is visible with both rows.
 */
package com.brinero.mobileclean.small.batterysaver.activity;

import static com.brinero.mobileclean.small.RunningApps.nextStarted;
import static com.brinero.mobileclean.small.RunningApps.rowWithText;
import static com.brinero.mobileclean.small.RunningApps.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinero.mobileclean.small.RunningApps;
import com.brinero.mobileclean.small.cpucool.CpuCoolActivity;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryRankActivityTest {

    private static String share(View row) {
        return ((TextView) row.findViewById(R.id.txtProgress)).getText().toString();
    }

    @Test
    public void ranksTheAppsByUseAndOpensTheCpuCooler() throws Exception {
        RunningApps.add("com.example.game", "Game", 1000);
        RunningApps.add("com.example.mail", "Mail", 3000);
        BatteryRankActivity activity = Robolectric.buildActivity(BatteryRankActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        // Shares of 1 + 3000 + 1000 ms, the largest first, each row named by its own package.
        assertEquals(activity.getString(R.string.battery_consume_top, "2"),
                ((TextView) activity.findViewById(R.id.tvMost)).getText().toString());
        // The top row is Mail, the largest user.
        assertEquals(list.getChildAt(0), rowWithText(list, "Mail"));
        // 3000 / 4001 = 0.74981, shown as 74.98%.
        assertEquals("74.98%", share(rowWithText(list, "Mail")));
        // 1000 / 4001 = 0.24994, shown as 24.99%. The 1 ms entry makes up the rest.
        assertEquals("24.99%", share(rowWithText(list, "Game")));

        activity.findViewById(R.id.btn_cpuCool).performClick();
        // nextStarted gives the intent the click fired.
        assertEquals(CpuCoolActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
