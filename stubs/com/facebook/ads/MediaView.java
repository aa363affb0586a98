/*
 * Stand-in for MediaView of the Facebook Audience Network SDK (5.x API, not available here), the
 * view for a native ad's media: a plain FrameLayout that XML can inflate; the placeholder ad puts
 * no media in it.
 */
package com.facebook.ads;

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
