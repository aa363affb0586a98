/*
 * Shows and removes a view as a full-screen overlay window through the system WindowManager.
 * showWindowView picks a window type by Android version and adds the view with flags that leave
 * focus and outside touches to the windows beneath. hideWindowView later removes that same view,
 * so each shown view should be hidden once.
 */
package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowsUtil {
    public static void showWindowView(Context context, View view) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Checked from the newest level down: API 26 and up gets TYPE_APPLICATION_OVERLAY, 25 gets
        // TYPE_PHONE, 23 and 24 get TYPE_TOAST, and anything older gets TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // The window is not focusable and not touch-modal, so key input and touches outside the
        // view reach the windows behind it, while WATCH_OUTSIDE_TOUCH still reports those outside
        // touches to the view.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.windowAnimations = 0;
        if (mWindowManager != null)
            mWindowManager.addView(view, mParams);
    }

    /**
     * 隐藏
     */
    public static void hideWindowView(Context context, View view) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != manager)
            manager.removeViewImmediate(view);
    }
}
