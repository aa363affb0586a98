package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xmapps.speed.booster.R;

/**
 * On/off switch drawn as an image; its owner flips it in its click listener.
 */
public class SwitchImageView extends ImageView {

    private boolean switchStatus;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwitchStatus(false);
    }

    public void setSwitchStatus(boolean open) {
        switchStatus = open;
        setImageResource(open ? R.drawable.switch_on : R.drawable.switch_off);
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }
}
