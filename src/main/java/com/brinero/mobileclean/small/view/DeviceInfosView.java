/*
 * A screen section that shows device, battery, CPU and GPU details in four lists plus a native
 * banner ad. Each list gets a new ItemAdapter and is made visible only when its data source
 * returns a non-empty list. Battery data comes from a broadcast receiver that is registered at
 * construction, dropped on detach and registered again on attach. GPU strings are read by a 1×1 GL
 * surface on the GL thread and posted to the main thread. Device and CPU data load on a worker
 * thread when loadDatas() is called, and ads arrive through OnADNativeLoaded after requestAds().
 */
package com.brinero.mobileclean.small.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinero.mobileclean.small.ads.ADNativeCallback;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.ads.ADPos;
import com.brinero.mobileclean.small.model.DeviceInfoItem;
import com.brinero.mobileclean.small.utils.DeviceInfoUtils;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.xmapps.speed.booster.R;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfosView extends FrameLayout implements ADNativeCallback {

    private RecyclerView rcvDeviceInfo;
    private RecyclerView rcvBattery;
    private RecyclerView rcvCpu;
    private RecyclerView rcvGpu;
    private GLSurfaceView surfaceView;
    private FrameLayout flAdContainer;

    /**
     * Created in initView with no Looper argument, so it is bound to the constructing thread's
     * Looper; the GL and loader threads post their UI work through it.
     */
    private Handler uiHandle;

    /**
     * Null means no receiver is registered; registReceiver and the attach and detach hooks rely on
     * this.
     */
    BroadcastReceiver mReceiver;

    public DeviceInfosView(Context context) {
        super(context,null);
        initView(context);
    }

    public DeviceInfosView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initView(context);
    }

    public DeviceInfosView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    private void initView(Context context){

        LayoutInflater.from(DeviceInfosView.this.getContext()).inflate(R.layout.view_deviceinfos,this,true);

        flAdContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        rcvDeviceInfo = (RecyclerView) findViewById(R.id.recycler_device);
        rcvBattery = (RecyclerView) findViewById(R.id.recycler_battery);
        rcvCpu = (RecyclerView) findViewById(R.id.recycler_cpu);
        rcvGpu = (RecyclerView) findViewById(R.id.recycler_gpu);
        uiHandle = new Handler();
        rungl();
        registReceiver();
    }
    private void registReceiver() {

        // Any existing receiver is unregistered before a new one replaces it, so two receivers
        // never update the list at once.
        if(mReceiver != null){
            getContext().unregisterReceiver(mReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();

        // 电池的充电状态、电池剩余容量等信息改变时会发出Action为ACTION_BATTERY_CHANGED的广播
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<DeviceInfoItem> items = DeviceInfoUtils.getBatteryInfo(intent);
                if(items!=null && items.size()>0){
                    rcvBattery.setVisibility(View.VISIBLE);
                    rcvBattery.setAdapter(new ItemAdapter(getContext(),items));
                }
            }
        };
        getContext().registerReceiver(mReceiver,intentFilter);
    }

    // The receiver lives while the view is in a window: it is let go when the hosting screen
    // closes and registered again if the view is attached anew.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction skips this because the constructor has already
        // registered; only a later attach after detach registers again.
        if (mReceiver == null) {
            registReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            // Cleared so the next attach knows to register again.
            mReceiver = null;
        }
    }
    private void rungl(){
        //gpu
        surfaceView = new GLSurfaceView(getContext());
        // An OpenGL ES 1.x context with 8-bit RGBA and no depth or stencil buffer is enough for
        // reading the vendor and renderer strings.
        surfaceView.setEGLContextClientVersion(1);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        surfaceView.setRenderer(new GLSurfaceView.Renderer() {//实现渲染观察者代码
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                //创建gles上下文
                //初始化
                String  vendor = gl.glGetString(GL10.GL_VENDOR);
                String  renderer = gl.glGetString(GL10.GL_RENDERER);
                safeGPUData(vendor,renderer);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                //改变大小时候
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                //绘制一帧数据
            }
        });
        // Added at 1×1 pixels so the surface is still created, which triggers onSurfaceCreated,
        // while taking no visible room.
        addView(surfaceView,1,1);
    }

    private void safeGPUData(String manufacture,String model){
        // The renderer calls this from the GL thread; the branch makes the RecyclerView change run
        // on the main thread either way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadGPUDatas(manufacture,model);
        } else {
            // 我这里本身是其他线程，而此方法需要主线程调用，系统给了我们一个Handler方法，执行在主线程
            uiHandle.post(new Runnable() {
                @Override
                public void run() {
                    loadGPUDatas(manufacture,model);
                }
            });
        }
    }

    private void loadGPUDatas(String manufacture,String model){
        List<DeviceInfoItem> items = DeviceInfoUtils.getGPUInfo(manufacture,model);
        if(items!=null && items.size()>0){
            rcvGpu.setVisibility(View.VISIBLE);
            rcvGpu.setAdapter(new ItemAdapter(getContext(),items));
        }
    }

    public void loadDatas(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are gathered off the main thread, and a single post applies them; a
                // null or empty result leaves that list as it was.
                final List<DeviceInfoItem> devices = DeviceInfoUtils.getDeviceInfo();
                final List<DeviceInfoItem> cpus = DeviceInfoUtils.getCPUInfo();
                uiHandle.post(new Runnable() {
                    @Override
                    public void run() {

                        if(devices!=null && devices.size()>0){
                            rcvDeviceInfo.setVisibility(View.VISIBLE);
                            rcvDeviceInfo.setAdapter(new ItemAdapter(getContext(),devices));
                        }
                        if(cpus!=null && cpus.size()>0){
                            rcvCpu.setVisibility(View.VISIBLE);
                            rcvCpu.setAdapter(new ItemAdapter(getContext(),cpus));
                        }
                    }
                });
            }
        }).start();
    }

    public void requestAds(Context context){
        ADNativeManager.getInstance().requestAd(context, ADPos.BANNER,this);
    }

    ADNativeView adNativeView = null;
    private void showAdView(ADNativeAd adNativeAd) {
        if (adNativeAd == null || flAdContainer == null) {
            return;
        }

        // The previously shown ad view is detached, so the container holds the new ad rather than
        // two.
        if (adNativeView != null && adNativeView.getParent() != null && adNativeView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) adNativeView.getParent();
            if (parentView != null) {
                parentView.removeView(adNativeView);
            }
        }
        // Keeps the loaded ad's type and id but forces the white cleaner-banner style.
        ADConfig adConfig = new ADConfig(adNativeAd.adConfig.adType,ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_BANNER_WHITE,adNativeAd.adConfig.adId);
        ADNativeView reView = adNativeAd.inflateView(getContext(), adConfig);
        // A view can have only one parent, so the inflated ad is detached from any existing parent
        // before it is added here.
        if (reView.getParent() != null) {
            ViewGroup parentLayout = (ViewGroup) reView.getParent();
            if (parentLayout != null) {
                parentLayout.removeView(reView);
            }
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        flAdContainer.addView(reView, layoutParams);

        // The impression is registered only after the view is placed in the container.
        reView.registImpression();
        adNativeView = reView;

    }
    @Override
    public void OnADNativeLoaded(ADNativeAd adNativeAd) {
        // The ad container is made visible only when an ad is actually delivered.
        if(adNativeAd!=null){
            flAdContainer.setVisibility(View.VISIBLE);
            showAdView(adNativeAd);
        }
    }

    /**
     * Shows one row per DeviceInfoItem as a label and a value; it keeps the given list by
     * reference, and a null list counts as zero rows.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        private List<DeviceInfoItem> items;

        public ItemAdapter(Context context, List<DeviceInfoItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.item_deviceinfo_holder, parent, false);
            return new ItemAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
            DeviceInfoItem infoItem = items.get(position);
            // A null item leaves the recycled row's earlier texts in place.
            if(infoItem != null){
                holder.tvItemDesc.setText(infoItem.getItem());
                holder.tvItemDescValue.setText(infoItem.getValue());
            }
        }

        @Override
        public int getItemCount() {
            if(items!=null){
                return items.size();
            }
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_item_desc)
            TextView tvItemDesc;
            @BindView(R.id.tv_item_desc_value)
            TextView tvItemDescValue;

            ViewHolder(View view) {
                super(view);
                // ButterKnife fills the two @BindView fields through the generated binding class.
                ButterKnife.bind(this, view);
            }
        }
    }
}
