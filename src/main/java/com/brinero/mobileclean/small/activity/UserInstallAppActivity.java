/*
 * Offers, after an app is installed, to delete that app's install file. It reads the package name,
 * a type and, for type 1, the file path from the intent extras. Only type 1 sets a layout, which
 * shows the app's icon and a title naming the app in the main blue color; other types set no
 * content view. Showing, cancelling and deleting are each logged under one event name, with a
 * "value" of show, cancel or delete. Cancel just closes, while OK deletes the file at the path,
 * shows a toast and closes.
 */
package com.brinero.mobileclean.small.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

import java.util.HashMap;

public class UserInstallAppActivity extends FullscreenActivity {
    private String packageName;
    private String apkPath;
    /**
     * Chooses the prompt; it is 0 when the extra is absent, and only 1 is handled.
     */
    private int type;
    /**
     * Set to this activity in initData and used for the package lookups and the toast.
     */
    private Context context;
    /**
     * type 1
     */
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvOK;
    private ImageView imgApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because type decides whether any layout is set.
        initData();
        if(type == 1) {
            setContentView(R.layout.activity_userinstallapp_delete_apk);
            initViewType1();
        }
    }

    private void initViewType1(){
        // Logging sits in a try block so that a logging failure cannot stop the prompt from being
        // built.
        try{
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("value", "show");
            FirebaseEventManage.logEventWithMap("NewAppInstall_新应用安装_提示删除安装包", map);
        }catch (Exception e){
            e.printStackTrace();
        }

        tvTitle = (TextView)findViewById(R.id.txt_title);
        tvCancel = (TextView)findViewById(R.id.txt_cacel);
        tvOK = (TextView)findViewById(R.id.txt_ok);
        imgApp =(ImageView)findViewById(R.id.img_app);
        String name = TCommonUtils.getApplicationName(context,packageName);
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the package is not found, the error is only printed and the image keeps its
            // layout default.
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            imgApp.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String strDeleteTitle = String.format(getResources().getString(R.string.delete_apk_when_installed), name);
        // Colors the first occurrence of the name. Example: a four-letter name found at offset 10
        // gets a span from 10 to 14, with the end exclusive.
        int startIndex= strDeleteTitle.indexOf(name);
        int endIndex =  name.length() + startIndex;
        SpannableStringBuilder styledText = new SpannableStringBuilder(strDeleteTitle);
        styledText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.main_blue)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(styledText);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("value", "cancel");
                    FirebaseEventManage.logEventWithMap("NewAppInstall_新应用安装_提示删除安装包", map);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Cancel leaves the file in place.
                finish();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("value", "delete");
                    FirebaseEventManage.logEventWithMap("NewAppInstall_新应用安装_提示删除安装包", map);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The toast and close that follow do not depend on any result from the delete
                // call.
                FileUtils.deleteFileAndDir(apkPath);
                Toast.makeText(context,R.string.has_delete_apk,Toast.LENGTH_SHORT).show();
                UserInstallAppActivity.this.finish();
                // Set after finish so this exit scales in over a held background.
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            }
        });
    }

    private void initData() {
        context = this;
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the launching intent must carry extras.
        packageName = bundle.getString("pkg");
        type = bundle.getInt("type",0);
        if (type == 1){
            apkPath = bundle.getString("path");
            Log.i("aaa", "apk path:" + apkPath);
        }
    }
}
