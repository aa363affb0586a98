package com.brinero.mobileclean.small.utils;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Click listener that gives the clicked view a short haptic tick; subclasses call super.onClick(v).
 */
public class ViewClickVibrate implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
