package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xmapps.speed.booster.R;

/**
 * The splash laid over the main screen while it starts: the app's logo and name.
 */
public class SplashView extends FrameLayout {

    public SplashView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_splash, this);
    }
}
