/*
 * Draws one filled, anti-aliased circle and steps its color through a fixed five-color palette
 * each time setPaintColors is called. The center sits 50 dp from the view's top-left corner and
 * the radius is 30 dp, both converted to pixels by TCommonUtils.dip2px. The view therefore needs
 * at least 80 dp in each direction to show the whole circle.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinero.mobileclean.small.utils.TCommonUtils;

public class CircleCanvas extends View {

    /** 画笔 */
    private Paint paint;
    /** 轮询播放颜色 */
    private String[] colors = {"#009688", "#4caf50", "#8bc34a", "#ffc107", "#ff7043"};

    private int centerX = 0;

    private int centerY = 0;

    private int colorIndex =0;

    public CircleCanvas(Context context) {
        super(context);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化画笔
     */
    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(colors[0]));
        centerX = TCommonUtils.dip2px(getContext(), 50);
        centerY = TCommonUtils.dip2px(getContext(),50);
    }

    /**
     * 切换不同颜色
     */
    public void setPaintColors() {
        try {
            colorIndex++;
            // Wraps after the last of the five entries, so successive calls give indices 1, 2, 3,
            // 4, 0, 1. Any error is caught and ignored, which leaves the previous color in place.
            if(colorIndex>4) colorIndex = 0;
            paint.setColor(Color.parseColor(colors[colorIndex]));
            invalidate();
        } catch (Throwable th) {

        }
    }

    @Override
    protected void onDraw( Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆
        canvas.drawCircle(centerX,centerY,TCommonUtils.dip2px(getContext(),30),paint);
    }
}
