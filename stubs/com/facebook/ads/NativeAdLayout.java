/*
 * Stand-in for NativeAdLayout of the Facebook Audience Network SDK (5.x API, not available here),
 * the root view of a native ad layout: a plain FrameLayout that XML can inflate.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
