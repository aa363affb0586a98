/*
 * Fills the area under a sine curve with translucent green. The curve's mean height, vertical
 * swing and horizontal phase are each given as a ratio of the view's size. Each setter stores its
 * ratio and invalidates, so onDraw rebuilds the single reused Path from the current values.
 * Nothing is drawn until setShowWave(true) or while the view has no width.
 */
package com.brinero.mobileclean.small.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to a level, its surface a sine wave; WaveHelper animates the level, the wave's shift and its
 * amplitude through the setters.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio;
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = 0.05f;
    private boolean showWave;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 46, 184, 114));
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWave || getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // waterLevelRatio counts up from the bottom. With height 400 and ratio 0.5 the mean
        // surface is at y 200, and an amplitude ratio of 0.05 swings it 20 px either way.
        float level = height * (1 - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        path.reset();
        // The path starts at the bottom-left corner and closes through the bottom-right one, so
        // the fill covers everything below the curve.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // One sine period spans the full width. A shift ratio of 0.25 moves the curve by a
            // quarter width, and shifts 0 and 1 draw the same wave.
            double angle = 2 * Math.PI * ((float) x / width + waveShiftRatio);
            path.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
