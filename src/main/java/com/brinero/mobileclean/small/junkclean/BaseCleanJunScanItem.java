/*
 * Base for one expandable row of the junk-clean list: it inflates the shared row layout, holds its
 * views, selection and size state, and leaves update, initData, cleaning, scan completion and size
 * reporting to subclasses. Subclasses report selection changes through selectSizeChanged and
 * completion through onCleanFinished. Both forward to a weakly held CleanJunListener, and
 * completion is delivered on the handler's thread and sets the flag that isCleanFinished reads.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.xmapps.speed.booster.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseCleanJunScanItem {
    public ExpandableLayout exlyt;
    public ImageView ivCleanJunkDetailIcon;
    public View mRootView;
    protected ImageView ivCleanJunkIcon;
    protected TextView tvCleanJunkTitle;
    protected TextView tvCleanJunkContent;
    protected TextView tvCleanJunkSize;
    protected CheckBox cbCleanJunk;
    protected Context mContext;
    protected boolean mIsSelected;
    protected long mCleanSize;
    protected long total;
    protected boolean cleanFinished = false;
    protected CacheCleanUtils mCacheCleanUtils;
    /**
     * Held weakly, so the item does not keep its listener alive. The caller must keep its own
     * strong reference, or callbacks stop without notice.
     */
    private WeakReference<CleanJunListener> listener = null;
    private Handler mUIHandle;

    /**
     * Views are inflated before initData runs, so subclasses can use them there. initData runs
     * inside this constructor, before a subclass's own field initializers, so those initializers
     * can overwrite what initData set.
     */
    public BaseCleanJunScanItem(Context context, final CacheCleanUtils mCacheCleanUtils) {
        mContext = context;
        this.mCacheCleanUtils = mCacheCleanUtils;
        mRootView = initView();
        // new Handler() binds to the looper of the constructing thread, so posted completions
        // reach the main thread only when the item is built there.
        mUIHandle = new Handler();
        initData();
    }

    protected View initView() {
        View inflate = View.inflate(mContext, R.layout.view_item_clean_junk, null);
        exlyt = (ExpandableLayout) inflate.findViewById(R.id.exlyt);
        ivCleanJunkIcon = (ImageView) inflate.findViewById(R.id.iv_clean_junk_icon);
        tvCleanJunkTitle = inflate.findViewById(R.id.tv_clean_junk_title);
        tvCleanJunkContent = inflate.findViewById(R.id.tv_clean_junk_content);
        tvCleanJunkSize = inflate.findViewById(R.id.tv_clean_junk_size);
        ivCleanJunkDetailIcon = inflate.findViewById(R.id.iv_clean_junk_detail_icon);
        cbCleanJunk = inflate.findViewById(R.id.cb_clean_junk);
        return inflate;
    }

    /**
     * A null list is ignored, and each entry goes to FileUtils.deleteFileAndDir in list order.
     */
    protected void deleteFile(List<File> cacheFiles) {
        if (cacheFiles != null) {
            for (int i = 0; i < cacheFiles.size(); i++) {
                FileUtils.deleteFileAndDir(cacheFiles.get(i));
            }
        }
    }

    public abstract void update();

    protected abstract void initData();

    public abstract void cleanJunk();

    public abstract void scanFinish();

    public abstract long getCleanJunkSize();

    /**
     * Passing null clears and drops the current reference, so later callbacks do nothing.
     */
    public void setListener(CleanJunListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        } else {
            if (this.listener != null) {
                this.listener.clear();
            }
            this.listener = null;
        }
    }

    protected void selectSizeChanged() {
        if (listener != null && listener.get() != null) {
            listener.get().onSelectSizeChanged();
        }
    }

    /**
     * When called off the main thread, cleanFinished is set only after the posted Runnable runs,
     * so isCleanFinished can still return false right after this call.
     */
    protected void onCleanFinished() {//判断类调用的线程是否是主线程
        if (TCommUtil.isMainThread()) {
            onSafeCleanFinished();
        } else {//不是主线程，就把线程改为主线程
            mUIHandle.post(new Runnable() {
                @Override
                public void run() {
                    onSafeCleanFinished();
                }
            });
        }
    }

    private void onSafeCleanFinished() {
        Log.d(getClass().getSimpleName(), "onSafeCleanFinished");
        cleanFinished = true;
        if (listener != null && listener.get() != null) {
            listener.get().onCleanFinished();
        }
    }

    public boolean isCleanFinished() {
        return cleanFinished;
    }

    public interface CleanJunListener {
        void onSelectSizeChanged();

        void onCleanFinished();
    }
}
