/*
 * Shows one of four layouts in a full-screen activity, chosen by the operationType extra.
 * createNewAccessTipActivity packs the operation into the intent, and onCreate reads it back and
 * calls the matching deal method, which makes that layout visible. The boot-start and open-window
 * layouts have a confirm button that finishes the activity. Any touch that no child view consumes
 * also finishes it.
 */
package com.brinero.mobileclean.small.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.xmapps.speed.booster.R;

public class AccessTipActivity extends FullscreenActivity {

    /**
     * These four strings are the accepted operationType values; any other value leaves every
     * layout as inflated.
     */
    public static final String accessibilityServiceAccess = "accessibilityServiceAccess";
    public static final String openWindowAccess = "openWindowAccess";
    public static final String openUsageAccess = "openUsageAccess";
    public static final String bootStartAccess = "bootStartAccess";
    public static final String operationType = "operationType";
    private Button confirmButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);

        // Both the extras and the operationType entry are used without a null check, so the
        // activity must be started with them, as createNewAccessTipActivity does.
        Bundle bundle = getIntent().getExtras();
        String operation = bundle.getString(operationType);

        if (operation.equals(accessibilityServiceAccess)) {
            dealAccessibilityServiceAccess();
        } else if (operation.equals(openWindowAccess)) {
            dealOpenWindowAccess();
        } else if (operation.equals(openUsageAccess)) {
            dealOpenUsageAccess();
        } else if (operation.equals(bootStartAccess)) {
        	dealBootStartAccess();
        }

    }

    private void dealBootStartAccess() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.boot_start_layout);
        layout.setVisibility(View.VISIBLE);

        // confirmButton is shared with dealOpenWindowAccess, but only one deal method runs per
        // launch.
        confirmButton = (Button) findViewById(R.id.btn_boot_start_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void dealOpenUsageAccess() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.usage_Access_layout);
        layout.setVisibility(View.VISIBLE);
    }


    private void dealAccessibilityServiceAccess() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_accessibilityService_layout);
        layout.setVisibility(View.VISIBLE);
    }

    private void dealOpenWindowAccess() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.open_window_layout);
        layout.setVisibility(View.VISIBLE);

        confirmButton = (Button) findViewById(R.id.btn_open_window_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public static void createNewAccessTipActivity(Context context, String operation) {
        Intent intent = new Intent(context, AccessTipActivity.class);
        //注意本行的FLAG设置
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as a service or the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString(operationType, operation);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches that no child view consumed, so taps on the confirm buttons go
        // to their listeners instead.
        this.finish();
        return super.onTouchEvent(event);
    }
}
