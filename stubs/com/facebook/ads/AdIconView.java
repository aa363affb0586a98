/*
 * Stand-in for AdIconView of the Facebook Audience Network SDK (5.x API, not available here), the
 * view for a native ad's icon: a plain FrameLayout that XML can inflate; the placeholder ad puts no
 * icon in it.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
