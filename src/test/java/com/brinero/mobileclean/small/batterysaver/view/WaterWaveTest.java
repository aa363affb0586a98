/*
 * Checks that WaterWave keeps drawing without throwing after its width shrinks below how far the
 * wave has already moved.
 */
package com.brinero.mobileclean.small.batterysaver.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterWaveTest {

    @Test
    public void keepsDrawingAfterShrinkingBelowTheWaveOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterWave wave = new WaterWave(activity, null);
        activity.setContentView(wave);
        // The bitmap matches the first layout size of 400 by 200.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        wave.layout(0, 0, 400, 200);
        // Five frames move the first wave 55 px at 11 dp a frame.
        for (int i = 0; i < 5; i++) {
            wave.draw(canvas);
        }

        // 30 px is narrower than the 55 px the wave has moved.
        wave.layout(0, 0, 30, 200);
        // There is no assertion: the test passes if this draw does not throw.
        wave.draw(canvas);
    }
}
