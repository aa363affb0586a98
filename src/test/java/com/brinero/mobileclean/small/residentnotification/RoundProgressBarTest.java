/*
 * Draws RoundProgressBar into a 100 × 100 bitmap with native graphics and samples one pixel to
 * tell whether the progress arc covers the left side. The bar is built from an attribute set that
 * gives it a red arc, blue text and a 10 px ring width. Each test then only changes progress or
 * max before sampling.
 */
package com.brinero.mobileclean.small.residentnotification;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundProgressBarTest {

    /**
     * The attribute set is built in code instead of coming from a layout, and a set-up activity
     * supplies the context.
     */
    private static RoundProgressBar bar() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundProgressColor, "#FFFF0000")
                .addAttribute(R.attr.textColor, "#FF0000FF")
                .addAttribute(R.attr.roundWidth, "10px")
                .build();
        return new RoundProgressBar(Robolectric.buildActivity(Activity.class).setup().get(), attrs);
    }

    /** The colour at the left edge of a 100px bar, inside the 10px arc: half a turn from the bottom passes it. */
    private static int leftEdge(RoundProgressBar bar) {
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        bar.measure(exactly, exactly);
        bar.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // At x 2 the pixel lies inside the 10 px ring, and y 50 is the vertical middle, the
        // leftmost point of the circle.
        return bitmap.getPixel(2, 50);
    }

    @Test
    public void arcIsDrawnInTheProgressColour() {
        RoundProgressBar bar = bar();
        bar.setProgress(50);
        assertEquals(Color.RED, leftEdge(bar));
    }

    @Test
    public void maxOfZeroDrawsNoArc() {
        RoundProgressBar bar = bar();
        bar.setMax(0);
        // A new ARGB_8888 bitmap starts fully transparent, so this value means nothing at all was
        // painted at that point when max is zero.
        assertEquals(Color.TRANSPARENT, leftEdge(bar));
    }
}
