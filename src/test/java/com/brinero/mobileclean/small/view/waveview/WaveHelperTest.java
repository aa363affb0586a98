/*
 * Checks that WaveHelper.cancel() reports an end for each animation started, here two. The second
 * start targets a new water level before the first has finished. The 10-second duration and a main
 * looper that never advances keep both animations running until cancel.
 */
package com.brinero.mobileclean.small.view.waveview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaveHelperTest {

    @Test
    public void cancelEndsEveryStartedAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaveHelper helper = new WaveHelper(new WaveView(activity, null));
        // A one-element array lets the anonymous listener count endAnima calls.
        final int[] ends = {0};
        helper.setWaveAnimaListener(new WaveHelper.WaveAnimaListener() {
            @Override
            public void startAnima() {
            }

            @Override
            public void endAnima() {
                ends[0]++;
            }
        });
        helper.setDuration(10000);
        helper.setEndWaterLevelRatio(0.5f);
        helper.startAnimation();
        helper.setEndWaterLevelRatio(0.8f);
        helper.startAnimation(); // to a new water level
        helper.cancel();
        // One end is expected per startAnimation call, so the first animation must not be dropped
        // silently when the second starts.
        assertEquals(2, ends[0]);
    }
}
