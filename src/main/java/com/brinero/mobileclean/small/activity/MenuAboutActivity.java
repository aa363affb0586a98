/*
 * Shows the About menu screen with four rows: back, rate the app, privacy policy and version. The
 * rate and version rows open the app's store page when the Play Store package is installed. The
 * rate row falls back to another store opener when it is not, and in both of its branches it shows
 * a guide toast one second after a store page was opened. The version row also shows the latest
 * version saved in preferences, if any.
 */
package com.brinero.mobileclean.small.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.CustomToast;
import com.xmapps.speed.booster.R;

public class MenuAboutActivity extends FullscreenActivity {

    private ImageView iv_menu_about_back;//返回按钮

    private RelativeLayout rl_about_version;
    private RelativeLayout rl_about_policy;

    private RelativeLayout rl_about_reputation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_menu_about);
        initBack();
        initReputation();
        initPrivacyPolicy();
        initVersion();
    }

    private void initBack() {
        iv_menu_about_back = (ImageView) findViewById(R.id.iv_menu_about_back);
        iv_menu_about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initVersion() {

        rl_about_version=(RelativeLayout)findViewById(R.id.rl_about_version);
        final TextView versionNumber = (TextView) findViewById(R.id.version_number);
        TextView tvLatestVersion = (TextView) findViewById(R.id.tv_latest_version);
        String latest_version = SharedPreferencesUitl.getUserDefaultString(Constants.LatestVersion, "");
        // The latest version comes from preferences and the line is hidden when nothing has been
        // saved yet.
        if (!TextUtils.isEmpty(latest_version)) {
            tvLatestVersion.setText(getResources().getString(R.string.lattest_version)+ " " +latest_version);
        } else {
            tvLatestVersion.setVisibility(View.GONE);
        }
        String currentVersionName = getResources().getString(R.string.my_app_name) + " " + TCommonUtils.getVersion(this);
        if (!TextUtils.isEmpty(currentVersionName)) {
            versionNumber.setText(currentVersionName);
        }
        rl_about_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName=TCommonUtils.getPackageName(MenuAboutActivity.this);
                // Without the Play Store package installed, tapping the version row does nothing.
                if (isInstallGooglePlay()){
                    TCommonUtils.startGooglePlay(packageName,MenuAboutActivity.this);
                }
            }
        });
    }
    private void initPrivacyPolicy() {
        rl_about_policy=(RelativeLayout)findViewById(R.id.rl_about_policy);
        rl_about_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Opens a fixed privacy-policy web page through the shared URL opener.
            TCommonUtils.openRecommendAppByUrl(MenuAboutActivity.this,"http://www.policyhost.example/privacy.html");
            }
        });
    }

    private void initReputation() {
        rl_about_reputation=(RelativeLayout)findViewById(R.id.rl_about_reputation);
        rl_about_reputation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName=TCommonUtils.getPackageName(MenuAboutActivity.this);
                if (isInstallGooglePlay()){
                    // The guide toast follows only when startGooglePlay reports the store was
                    // launched.
                    if(TCommonUtils.startGooglePlay(packageName,MenuAboutActivity.this)){
                        openNotificationGuide(MenuAboutActivity.this);
                    }
                }else{
                    // Without the Play Store package, showAppInAppStore is used instead and the
                    // guide toast is always scheduled.
                    TCommonUtils.showAppInAppStore(packageName,MenuAboutActivity.this);
                    openNotificationGuide(MenuAboutActivity.this);
                }
            }
        });
    }

    private boolean isInstallGooglePlay(){
        // Detects the Play Store by its package name.
        return TCommonUtils.isInstalled(this,"com.android.vending");
    }

    private void openNotificationGuide(final Context context){
        // A new Handler on the calling thread (the UI thread for click handlers) shows the toast
        // after 1000 ms, while the store app is likely in front; nothing cancels it if this screen
        // closes.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomToast customToast=new CustomToast(context);
                customToast.show();
            }
        },1000);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the slide-left-in / slide-right-out
        // transition can replace the default one.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
