package com.brinero.mobileclean.small.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.CircleCanvas;
import com.xmapps.speed.booster.R;

public class TWebRedirectViewActivity extends FullscreenActivity {

	private static final String TAG = "TWebViewActivity";

	private WebView webView;

	private String urlString = "";
	private CircleCanvas mCircleCanvas;
	private ScaleAnimation scaleAnimation;
	/**
	 * Counts animation repeats so the circle's colors change on every second one.
	 */
	private int repeatCount = 0;

	/**
	 * Intent extra key under which callers pass the URL to load.
	 */
	public static final String webUriString ="webUriString";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browse);
		mCircleCanvas = (CircleCanvas)findViewById(R.id.circle_wait);
		initWebView();
		startScaleAnimation();
	}

	private void startScaleAnimation() {
			// Shrinks from full size to a tenth around the center over one second, then grows
			// back, with no end.
			scaleAnimation=new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setDuration(1000);
			scaleAnimation.setRepeatMode(Animation.REVERSE);
			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					repeatCount++;
					// In reverse mode the first repeat comes after the first shrink, so odd counts
					// (1, 3, 5...) fall each time the circle is at its smallest, and the colors
					// change there.
					if(repeatCount%2 != 0){
						mCircleCanvas.setPaintColors();
					}

				}
			});
			mCircleCanvas.startAnimation(scaleAnimation);
	}

	private void initWebView(){
		webView = findViewById(R.id.web_brower);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Passing true also clears the cache's disk files before the load.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
		}
		webView.setWebViewClient(new TWebViewClient());
		Intent intent = getIntent();
		// With no intent, or with an empty or absent URL, there is nothing to show, so the
		// activity closes.
		if(intent != null) {
			urlString  = intent.getStringExtra(webUriString);
			if (!TextUtils.isEmpty(urlString)) {
				webView.loadUrl(urlString);
			} else {
				finish();
			}
		}else{
			finish();
		}
	}

	class TWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.v(TAG, TAG+" onPageStarted url:" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes the WebView abort loading any page whose certificate check fails.
			handler.cancel();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v(TAG, TAG+" shouldOverrideUrlLoading url:" + url);
			if(!TextUtils.isEmpty(url)&&url.startsWith("market://")){
				// Checks for the Play Store package; without it the link goes to any app that can
				// view the URI.
				boolean isInstalled =  TCommonUtils.isInstalled(TWebRedirectViewActivity.this, "com.android.vending");
				try {
					if(isInstalled) {
						TCommonUtils.startGooglePlayByMarketUrl(url, getApplicationContext());
					}else{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				} catch (Exception e) {
				}
				// A failure to launch is ignored and the activity closes either way. Returning
				// true keeps the WebView from trying to load the market URL.
				finish();
				return true;
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the base back handling so it animates this exit.
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Clearing and cancelling stops further repeat callbacks from reaching the circle; any
			// error here is ignored.
			mCircleCanvas.clearAnimation();
			if(scaleAnimation != null) {
				scaleAnimation.cancel();
				scaleAnimation = null;
			}
		}catch (Throwable e){

		}
	}

}
