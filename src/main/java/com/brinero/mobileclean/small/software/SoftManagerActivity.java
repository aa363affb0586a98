/*
 * Hosts the software manager screen: two tab buttons over two ViewPagers, one holding the
 * uninstall list and package manager pages, the other holding the move-to-SD pages shown only in
 * move mode. Tab clicks and page swipes both lead into onClick, which picks the page in whichever
 * pager is active and slides the mHomeBtSlide indicator between 0 and tabWidth. The fields
 * location, startX and endX carry that position between calls. Move mode is entered from the
 * uninstall fragment's callback and left by back press, which swaps pager visibility and tab
 * labels. A banner ad is requested on each start and placed in flAdContainer when it loads.
 */
package com.brinero.mobileclean.small.software;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeCallback;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.ads.ADPos;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.solvano.adlib.common.ADConfig;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class SoftManagerActivity extends FullscreenActivity implements ADNativeCallback {
    /**
     * Fragments are created once per activity instance and handed to the two adapters in
     * initPagers.
     */
    private PackageManagerFragment mPackageManagerFragment = new PackageManagerFragment();
    private SoftwareMoverFragment mSoftwareMoverFragment = new SoftwareMoverFragment();
    private SoftwareMovetoSDFragment mSoftwareMovetoSDFragment = new SoftwareMovetoSDFragment();

    /**
     * Page 0 of the main pager; its button callback switches the screen into move mode, see
     * moveAPP.
     */
    private SoftwareUnloadFragment mSoftwareUnloadFragment = new SoftwareUnloadFragment();//软件卸载管理列表

    /**
     * Tab indicator; initPagers sets its width to tabWidth and onClick animates its translationX.
     */
    @BindView(R.id.Home_bt_slide)
    Button mHomeBtSlide;
    /**
     * Move-mode pager backed by mFragmentsmove; hidden until moveAPP's callback shows it.
     */
    @BindView(R.id.view_ViewPager)
    ViewPager mPager;
    @BindView(R.id.bt_software_unload)
    Button mBtSoftwareUnload;
    @BindView(R.id.bt_package_manager)
    Button mBtPackageManager;
    @BindView(R.id.imageView2a)
    ImageView mImageView2;
    /**
     * Main pager backed by mFragments; visible whenever move mode is off.
     */
    @BindView(R.id.view_Pager)//主界面的pager
            ViewPager mViewPager;
    /**
     * Indicator animation start and end offsets in pixels; onClick sets both and the page listener
     * reuses endX.
     */
    private int startX;
    private int endX;
    /**
     * Half the screen width plus 2 px, set once in initPagers; indicator offsets are 0 or this
     * value.
     */
    private int tabWidth;//宽度
    /**
     * False only while onClick runs, which lets the page listener tell a swipe from a tab click.
     */
    private boolean mTabSwitchIdle = true;//按键开关
    private FragmentAdapter mFragmentAdapter;
    public FragmentManager mFragmentManager;
    /**
     * List order is tab order: index 0 is the uninstall list, index 1 the package manager.
     */
    List<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the selected tab, 0 or 1; starts at 0 and only onClick changes it.
     */
    private int location;

    //跳到本地转SD卡列表
    private FragmentAdapter mFragmentAdaptermove;
    /**
     * Index 0 is the move-to-SD list and index 1 the mover page, driven by the same two tab
     * buttons.
     */
    List<Fragment> mFragmentsmove = new ArrayList<>();
    private DisplayMetrics displayMetrics;

    /**
     * Chooses which pager the tab buttons drive and whether back leaves move mode or the activity.
     */
    boolean inMoveMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_manager);
        // Binding must come before initPagers and moveAPP, which use the bound views.
        ButterKnife.bind(this);
        SharedPreferencesUitl.setUserDefaultBool(Constants.WHETHER_HAVE_MOVE, false);
        flAdContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        // Fragments are added before initPagers builds the adapters from these lists.
        mFragments.add(mSoftwareUnloadFragment);
        mFragments.add(mPackageManagerFragment);
        mFragmentsmove.add(mSoftwareMovetoSDFragment);
        mFragmentsmove.add(mSoftwareMoverFragment);
        SharedPreferencesUitl.setUserDefaultBool(Constants.IMMEDIATELY_OUT_STOP_FOR, true);
        SharedPreferencesUitl.setUserDefaultString(Constants.NO_APP_NAME, getString(R.string.package_manager_unknown_application));
        initPagers();
        // Only the main pager gets a listener here; moveAPP's callback attaches one to mPager when
        // move mode starts.
        addPageListener(mViewPager);
        moveAPP();
        // The back image behaves like the back key, then tells any registered listener, even when
        // the back press finishes the activity.
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (mOnActivityClickListener != null) {
                    mOnActivityClickListener.onClickMyBt(mImageView2);
                }
            }
        });

        // The interstitial is preloaded only when a network connection is present, using the
        // application context.
        if(TCommUtil.checkNetWorkConnection(this)){
            ADInterstitialManager.getInstance().loadAd(CleanerApplication.getContext());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Registers the callback only; the switch to move mode happens when the uninstall fragment
     * reports its button click.
     */
    public void moveAPP() {
        mSoftwareUnloadFragment.setOnFragmentClickListener(new SoftwareUnloadFragment.OnFragmentClickListener() {
            @Override
            public void onMyBottonClick(View bt) {
                // While in move mode the tabs are relabelled for phone storage and SD card.
                mBtSoftwareUnload.setText(getString(R.string.app_manager_phone));
                mBtPackageManager.setText(getString(R.string.app_manager_phone_SD));

                // Runs before inMoveMode is set, so this click still selects page 0 of the main
                // pager. Called directly: a nested bound click would be dropped by ButterKnife.
                onClick(mBtSoftwareUnload);
                mViewPager.setVisibility(View.INVISIBLE);
                mPager.setVisibility(View.VISIBLE);

                mFragmentManager.beginTransaction().commit();//提交管理者
                inMoveMode = true;
                addPageListener(mPager);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In move mode, back only returns to the main pages and keeps the activity open.
        if (inMoveMode) {
            // Cleared before the click so onClick selects page 0 of mViewPager rather than mPager.
            inMoveMode = false;
            mBtSoftwareUnload.callOnClick();

            mBtSoftwareUnload.setText(getString(R.string.software_unload));
            mBtPackageManager.setText(getString(R.string.package_manager));

            mViewPager.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.INVISIBLE);
        } else {
            // Leaving the activity asks the main page to show an interstitial, then finishes with
            // a fade-out.
            AppSettings.notifyMainPageShowIntertitialAd();
            super.onBackPressed();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private OnActivityClickListener mOnActivityClickListener;

    /**
     * Single listener, replaced by each setOnActivityClickListener call and told after the back
     * image has been handled.
     */
    public interface OnActivityClickListener {
        void onClickMyBt(View bt);
    }

    public void setOnActivityClickListener(OnActivityClickListener onFragmentClickListener) {
        mOnActivityClickListener = onFragmentClickListener;
    }

    /**
     * Sizes the indicator and attaches the adapters; both pagers share the support fragment
     * manager.
     */
    private void initPagers() {
        mFragmentManager = getSupportFragmentManager();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1080 px wide screen gives 540 + 2 = 542 px.
        tabWidth = (displayMetrics.widthPixels) / 2 + 2;

        ViewGroup.LayoutParams params = mHomeBtSlide.getLayoutParams();
        // Changes the existing params object in place rather than setting new params.
        params.width = tabWidth;
        mFragmentAdapter = new FragmentAdapter(mFragmentManager, mFragments);//拖动fragment转换
        mFragmentAdaptermove = new FragmentAdapter(mFragmentManager, mFragmentsmove);
        // Hidden at first so the main pager is what the user sees.
        mPager.setVisibility(View.INVISIBLE);
        mPager.setAdapter(mFragmentAdaptermove);//pager1界面
        mPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragmentAdapter);
        mPager.setOffscreenPageLimit(2);

    }

    @OnClick({R.id.bt_software_unload, R.id.bt_package_manager, R.id.Home_bt_slide})
    public void onClick(View v) {
        // mTabSwitchIdle stays false while the reset and the switch run. If setCurrentItem fires
        // onPageSelected synchronously, the listener skips its own click, so the handlers do not
        // call each other in a loop.
        if (mTabSwitchIdle) {
            mTabSwitchIdle = false;
            // Both pagers go back to page 0 before the chosen page is set, so the inactive pager
            // also returns to its first page.
            mPager.setCurrentItem(0);
            mViewPager.setCurrentItem(0);
            // Indicator offset of the current tab: 0 or tabWidth.
            startX = location * tabWidth;

            switch (v.getId()) {
                case R.id.bt_software_unload:
                    // The selected tab becomes unclickable so tapping it again does nothing, and
                    // the other tab becomes clickable.
                    mBtSoftwareUnload.setClickable(false);
                    mBtPackageManager.setClickable(true);
                    if (inMoveMode) {
                        mPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(0);
                    }
                    // startX cancels location * tabWidth, so endX is 0 here. The slide button
                    // matches no case, so for it endX keeps its last value.
                    endX = 0 * tabWidth + startX - location * tabWidth;
                    location = 0;
                    break;
                case R.id.bt_package_manager:
                    mBtSoftwareUnload.setClickable(true);
                    mBtPackageManager.setClickable(false);
                    if (inMoveMode) {
                        mPager.setCurrentItem(1);
                    } else {
                        mViewPager.setCurrentItem(1);
                    }
                    // Always ends at tabWidth, for example 542 px on a 1080 px screen.
                    endX = 1 * tabWidth + startX - location * tabWidth;
                    location = 1;
                    break;
            }
            // Slides the indicator from startX to endX over 300 ms; the animation keeps running
            // after onClick returns.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mHomeBtSlide,
                    "translationX", startX, endX);//移动中的位置
            animator1.setDuration(300);
            //动画过程中的监听器
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            animator1.start();
            // Reset right after the animation starts, not when it ends, so another tap during the
            // 300 ms is accepted.
            mTabSwitchIdle = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles swipes: a page reached by dragging drives the matching tab button, so labels,
     * clickability and indicator follow the page.
     */
    public void addPageListener(ViewPager pager) {
        // Move mode calls this on each entry; the pager keeps one listener.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // False when the page change came from onClick itself, and then nothing is done
                // here.
                if (mTabSwitchIdle) {
                    startX = location * tabWidth;
                    switch (position) {
                        case 1:
                            // callOnClick goes through the click listener bound in
                            // SoftManagerActivity_ViewBinding, which calls onClick and so updates
                            // endX and location.
                            mBtPackageManager.callOnClick();
                            break;
                        case 0:
                            mBtSoftwareUnload.callOnClick();
                            break;
                    }
                    // Animates with this listener's startX and the endX that onClick has just set.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mHomeBtSlide,
                            "translationX", startX, endX);
                    animator1.setDuration(300);
                    animator1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    });
                    animator1.start();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested on every start, so returning to the screen loads a fresh banner.
        requestAds(this);
    }

    /* ad **/
    private FrameLayout flAdContainer = null;
    /**
     * Banner currently shown, kept so the next load can detach it.
     */
    ADNativeView adNativeView = null;

    public void requestAds(Context context) {
        // The result arrives later through OnADNativeLoaded on this activity.
        ADNativeManager.getInstance().requestAd(context, ADPos.BANNER_TOP, this);
    }

    /**
     * Replaces the shown banner: detaches the previous view, inflates one in the top-banner style
     * with the ad's own type and id, adds it full width and centred, and records an impression.
     */
    private void showAdView(ADNativeAd nativeAd){
        if(nativeAd != null && flAdContainer != null){

            // Detaching the old view from whatever parent it has keeps the container from stacking
            // banners.
            if(adNativeView != null && adNativeView.getParent() != null && adNativeView.getParent() != null){
                ViewGroup bannerViewSelfParent = (ViewGroup) adNativeView.getParent();
                if(bannerViewSelfParent != null)
                    bannerViewSelfParent.removeView(adNativeView);
            }
            ADNativeView adNativeV  = nativeAd.inflateView(SoftManagerActivity.this, new ADConfig(nativeAd.adConfig.adType, ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_BANNER_TOP,nativeAd.adConfig.adId));
            // A view that already has a parent cannot be added to another, so any parent is
            // cleared first.
            if(adNativeV.getParent() != null){
                ViewGroup bannerViewParent = (ViewGroup) adNativeV.getParent();
                if(bannerViewParent != null)
                    bannerViewParent.removeView(adNativeV);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            flAdContainer.addView(adNativeV, params);
            // The impression is registered only once the view is in the container.
            adNativeV.registImpression();
            adNativeView = adNativeV;
        }
    }

    @Override
    public void OnADNativeLoaded(ADNativeAd nativeAd) {
        // A null result is ignored and any current banner stays in place.
        if(nativeAd != null){
            showAdView(nativeAd);
        }
    }
    /* ad **/
}
