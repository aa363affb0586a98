/*
 * Draws two filled sine waves that scroll sideways at different speeds and keeps them moving by
 * redrawing itself every 30 ms. onSizeChanged samples one sine period across the view width into
 * mYPositions. Each onDraw then uses resetPositionY to rotate that array by each wave's offset
 * into its own buffer. It fills every pixel column from the wave surface down to the bottom edge,
 * advances both offsets and schedules the next frame. The water level and colour can be set from
 * outside and appear on a following frame.
 */
package com.brinero.mobileclean.small.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.brinero.mobileclean.small.utils.TCommonUtils;

public class WaterWave extends View {

    private static final float STRETCH_FACTOR_A = 25; //拉伸因子,该数值越大水波拉伸越厉害
    private static final int OFFSET_Y = 0; //y 的偏移量
    private static final int TRANSLATE_X_SPEED_ONE = 11; //水波平移速度,该数值越大,水波水平移动越快
    private static final int TRANSLATE_X_SPEED_TWO = 7;

    /**
     * Opaque ARGB colour used for both waves until setWaveColor replaces it.
     */
    private static final int WAVE_PAINT_COLOR = 0xff1b5fcf;

    private int mTotalWidth;   // 控件本身的总宽度
    private int mTotalHeight;  // 控件本身的总高度
    /**
     * One full sine period with one sample per pixel column; it is filled on each size change and
     * only read afterwards.
     */
    private float[] mYPositions; //y轴数值
    /**
     * Per-frame copies of mYPositions, each rotated by its wave's offset; both have the same
     * length as the view width.
     */
    private float[] mResetOneYPositions;
    private float[] mResetTwoYPositions;

    private int mXOneOffset;  //波浪平移值,x轴偏移值,注意他俩的关系
    private int mXTwoOffset;
    /**
     * Height in pixels of the wave baseline above the bottom edge, set through setWaterLevel.
     */
    private int waterLevel; //水位线

    private float mCycleFactorW; //正弦里的W,直观感受就是波浪疏密,畸变程度,值的公式:由 两个波浪相遇之间的距离决定的 w = 2*PI / 两浪相遇处的距离

    private Paint mWavePaint;

    /**
     * Pixels each wave moves per frame, fixed in the constructor from the speed constants via
     * TCommonUtils.dip2px.
     */
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;

    private DrawFilter mDrawFilter;

    public WaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXOffsetSpeedOne = TCommonUtils.dip2px(context, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = TCommonUtils.dip2px(context, TRANSLATE_X_SPEED_TWO);

        // 初始化绘制波浪的画笔
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);

        // 设置波浪的颜色
        // Style.FILL :   该处理会填充区域和描边(如果有的话)。
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(WAVE_PAINT_COLOR);

        // drawFilter是进行画布优化的一个类
        // 它的作用是：可以起到抗锯齿和位图过滤的功效。
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        // Both shifted buffers are rebuilt from the current offsets before drawing; this needs the
        // arrays that onSizeChanged allocates.
        resetPositionY();
        // Each column gets a vertical line from the wave surface to the bottom, so the area under
        // the curve is filled; with height 200, waterLevel 50 and a sample of 25, the line runs
        // from y=125 to y=200.
        for (int i = 0; i < mTotalWidth; i++) {
            // 先绘制第一条波浪
            canvas.drawLine(i, mTotalHeight - mResetOneYPositions[i] - waterLevel, i,
                    mTotalHeight, mWavePaint);

            // 再绘制第二条波浪
            canvas.drawLine(i, mTotalHeight - mResetTwoYPositions[i] - waterLevel, i,
                    mTotalHeight, mWavePaint);
        }

        // 改变两条波浪的移动点
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;

        // 如果已经移动到结尾处，则重头记录
        if (mXOneOffset >= mTotalWidth) {
            // Resetting keeps the offset a valid start index for the arraycopy calls in
            // resetPositionY.
            mXOneOffset = 0;
        }
        // The second wave resets only once its offset passes the width; an offset equal to the
        // width gives an empty first copy and a full second copy in resetPositionY, which is the
        // unshifted curve.
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }

        // 延迟30ms引发view的重新绘制
        postInvalidateDelayed(30);
    }

    /**
     * 重新定位起点,保证左右两边相同
     */
    private void resetPositionY() {
        // 按偏移量循环平移原始波浪的y值，使波浪首尾相接
        int yOneInterval = mYPositions.length - mXOneOffset;
        // Rotate left by the offset: with width 100 and offset 30, entries 0-69 take
        // mYPositions[30..99] and entries 70-99 take mYPositions[0..29], and because the array
        // spans exactly one period the curve stays continuous at the seam.
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0,
                yOneInterval);
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval,
                mXOneOffset);

        int yTwoInterval = mYPositions.length - mXTwoOffset;
        System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0,
                yTwoInterval);
        System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval,
                mXTwoOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录下view的宽高
        mTotalWidth = w;
        mTotalHeight = h;
        // Offsets from the old width may lie past the new one, so both waves start over.
        mXOneOffset = 0;
        mXTwoOffset = 0;
        // 用于保存原始波浪的y值
        mYPositions = new float[mTotalWidth];
        // 用于保存波浪的y值
        mResetOneYPositions = new float[mTotalWidth];
        mResetTwoYPositions = new float[mTotalWidth];

        // 将周期定为view总宽度
        /**
         * 两個波浪相遇之間的距離就是一個周期,將這個距離作爲這個波浪的周期,這個周期的長度公式爲 2π/w
         */
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);

        // 得到所有波浪的y值
        for (int i = 0; i < mTotalWidth; i++) {
            mYPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A
                    * Math.sin(mCycleFactorW * i));
        }

    }

    //setter方法
    public void setWaterLevel(int waterLevel) {
        // No invalidate is needed here because the running 30 ms loop shows the new level on its
        // next frame.
        this.waterLevel = TCommonUtils.dip2px(getContext(), waterLevel);
    }

    public void setWaveColor(int color) {
        mWavePaint.setColor(color);
        invalidate();
    }
}
