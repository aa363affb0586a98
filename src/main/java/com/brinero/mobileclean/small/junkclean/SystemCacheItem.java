/*
 * A junk-screen card for system cache that shows the total from CacheCleanUtils in whole
 * megabytes. When accessibility permission is granted it opens SystemCacheListActivity; otherwise
 * it opens that setting. When an EventBus "Cache_clean_over" message arrives, it switches to a
 * finished state showing MyCacheDesktopLayout.cachecleansize with the size coloured. It registers
 * with EventBus in the two-argument constructor and unregisters when detached from the window.
 */
package com.brinero.mobileclean.small.junkclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.model.MessageEventBus;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.PermissionsUtils;
import com.xmapps.speed.booster.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemCacheItem extends RelativeLayout {
    public static final String TAG = "SystemCacheItem";
    private View rootview;
    private CacheCleanUtils mCacheCleanUtils;
    private Context mcontext;
    private LinearLayout ll_sys_no_clean;
    private TextView tv_sys_cache_content;
    private TextView tv_sys_clean_over;
    private RelativeLayout rl_go_systemcache_clean;


    /**
     * Only this constructor registers for events and sets the context and mCacheCleanUtils, both
     * of which initView and the click handler read. A registration failure is caught and logged.
     */
    public SystemCacheItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mcontext = context;
        mCacheCleanUtils = cacheCleanUtils;
        initView();
    }

    public SystemCacheItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SystemCacheItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootview = inflater.inflate(R.layout.view_junk_sys_cache, this, true);
        ll_sys_no_clean = (LinearLayout) findViewById(R.id.ll_sys_no_clean);

        tv_sys_cache_content = (TextView) findViewById(R.id.tv_sys_cache_content);
        tv_sys_clean_over = (TextView) findViewById(R.id.tv_sys_clean_over);
        rl_go_systemcache_clean = (RelativeLayout) findViewById(R.id.rl_go_systemcache_clean);

        Log.i(TAG, "mCacheCleanUtils.hasSystemCachepackages.size() :" + (mCacheCleanUtils.hasSystemCachepackages.size()));

        // size shown in whole megabytes
        String sysCacheSize = (int) (mCacheCleanUtils.getSysCacheSize() / 1024 / 1024) + "";
        // The integer cut drops the fraction: 5,767,168 bytes (5.5 MB) shows as "5".
        tv_sys_cache_content.setText(String.format(getResources().getString(R.string.system_cache_content), sysCacheSize));
        initClickListener();

    }


    public void initClickListener() {
        rl_go_systemcache_clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsUtils.hasAccessibilityPermission(mcontext)) {
                    try {
                        // The scanned package list reaches the activity through a static field,
                        // because the intent carries no extras.
                        SystemCacheListActivity.scannedsystemcache = mCacheCleanUtils.hasSystemCachepackages;
                        Intent intent = new Intent(mcontext, SystemCacheListActivity.class);
                        mcontext.startActivity(intent);
                        ((Activity) mcontext).overridePendingTransition(R.anim.fade_in, R.anim.hold);
                    } catch (Exception e) {

                    }
                } else {
                    PermissionsUtils.openSetting_AccessibilityPermission(mcontext);
                }
            }
        });
    }

    /**
     * Re-reads the size after a rescan, using the same whole-megabyte cut as initView.
     */
    public void update() {

        String sysCacheSize = (int) (mCacheCleanUtils.getSysCacheSize() / 1024 / 1024) + "";
        tv_sys_cache_content.setText(String.format(
                getResources().getString(R.string.system_cache_content), sysCacheSize));


    }

    public View getRootview() {
        return rootview;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Paired with the registration in the two-argument constructor. Any exception is
            // caught and logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新界面数据显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus event) {
        Log.i("aaa", "junk eventbus receiveName:" + event.receiveName + "type:" + event.type);
        // The match ignores case; every other event name leaves the card unchanged.
        if (!TextUtils.isEmpty(event.receiveName) && event.receiveName.equalsIgnoreCase("Cache_clean_over")) {
            tv_sys_clean_over.setVisibility(View.VISIBLE);
            ll_sys_no_clean.setVisibility(View.INVISIBLE);
            // Disables the card after cleaning, so the list activity cannot be opened again from
            // it.
            rl_go_systemcache_clean.setClickable(false);
            String sizeText = FileUtils.formatFileSize(MyCacheDesktopLayout.cachecleansize);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF00B2B0);
            // The span assumes the size text is inserted where the first "%" sits in the template.
            // For a template "Cleaned %s" the index is 8, so a size of "12.3MB" colours characters
            // 8 to 14.
            int foregroundIndex = getContext().getResources().getString(R.string.junk_clean_comp).indexOf("%");
            String text = String.format(getContext().getResources().getString(R.string.junk_clean_comp), sizeText);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // colour only the inserted size text
            builder.setSpan(colorSpan, foregroundIndex, foregroundIndex + sizeText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_sys_clean_over.setText(builder);

            // Runs only for the completion event, after the finished state is shown.
            mCacheCleanUtils.getAllCache();
        }


    }


}
