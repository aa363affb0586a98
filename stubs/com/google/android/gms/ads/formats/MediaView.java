/*
 * Stand-in for formats.MediaView of the Google Mobile Ads SDK (pre-20 API, not available here): a
 * plain FrameLayout that XML can inflate; the placeholder ad puts no media in it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
