/*
 * Stand-in for the full-screen ad screen of the Google Mobile Ads SDK (not available here),
 * shared by the interstitial and rewarded stand-ins of both ad networks: a plain "Ad" text and a
 * Close button, built in code. The ad that opens it is told when the screen opens (displayed) and
 * when it is finished (closed).
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {

    /** What the ad that opened the screen is told. */
    public interface Listener {
        void onDisplayed();

        void onClosed();
    }

    private static final String EXTRA_KEY = "stub_ad_key";
    // Touched on the main thread only, where ads are shown and activities run.
    private static final Map<Integer, Listener> LISTENERS = new HashMap<>();
    private static int lastKey = 0;

    /** Opens the ad screen over the current one; a non-Activity context needs a new task flag. */
    public static void open(Context context, Listener listener) {
        int key = ++lastKey;
        LISTENERS.put(key, listener);
        Intent intent = new Intent(context, AdActivity.class).putExtra(EXTRA_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getIntExtra(EXTRA_KEY, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextSize(32);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(text);
        root.addView(close);
        setContentView(root);

        // A screen re-created after a configuration change was already reported as displayed.
        Listener listener = LISTENERS.get(key);
        if (savedInstanceState == null && listener != null) {
            listener.onDisplayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Listener listener = LISTENERS.remove(key);
            if (listener != null) {
                listener.onClosed();
            }
        }
    }
}
