/*
 * Battery settings screen that inflates its layout into itself. Its back button forwards to an
 * optional listener, and its switch is bound to the "showLockScreen" battery preference. Each tap
 * on the switch flips it, saves the new value, and logs an analytics event with the resulting
 * state. The host sets the listener through setListener and can fill the ad slot returned by
 * getAdContainer.
 */
package com.brinero.mobileclean.small.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.battery.core.BatteryPreferencesUtil;
import com.brinero.mobileclean.small.view.CustomStyleBigDialog;
import com.brinero.mobileclean.small.view.SwitchImageView;
import com.xmapps.speed.booster.R;

import java.util.HashMap;

public class BatterySettingView extends FrameLayout {

	/**
	 * Null until setListener is called; until then, backClick does nothing.
	 */
	BatterySettingLisener listener=null;
	SwitchImageView switchButton;
	FrameLayout adContainer;

	public BatterySettingView(Context context) {
		super(context);
		initView(context);
	}
	
	public BatterySettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	
	private void initView(final Context context) {
		
		 LayoutInflater factory = LayoutInflater.from(context);
	     // Inflating with this view as the root attaches the layout's children directly to this
	     // FrameLayout, so findViewById on v finds them.
	     View v = factory.inflate(R.layout.battery_setting_view, this);
	     
	     ((ImageView) v.findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					backClick();
				}
		});
	     
	     adContainer=(FrameLayout) v.findViewById(R.id.adcontainer);
	     
	     switchButton=(SwitchImageView) v.findViewById(R.id.btn_switch);
	     // The switch starts from the stored preference, so it shows the user's earlier choice.
	     switchButton.setSwitchStatus(BatteryPreferencesUtil.isSettingEnable(context, "showLockScreen"));
	     switchButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// This is the state before the flip: true means the switch was on and is now
					// being turned off, which is why that branch logs "close".
					boolean switchStatus=switchButton.getSwitchStatus();
					switchButton.setSwitchStatus(!switchStatus);
					BatteryPreferencesUtil.setSettingEnable(context, "showLockScreen", !switchStatus);
					if(switchStatus){
						// The preference is already saved, so a failure while logging is caught
						// and printed and cannot interrupt the toggle.
						try {
							HashMap<String, String> map = new HashMap<String, String>();;
							map.put("switch_state", "close");
							FirebaseEventManage.logEventWithMap("BatterySettingView_充电屏保开关状态",map);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}else{
						try {
							HashMap<String, String> map = new HashMap<String, String>();;
							map.put("switch_state", "open");
							FirebaseEventManage.logEventWithMap("BatterySettingView_充电屏保开关状态",map);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
		});
	}

	public void setListener(BatterySettingLisener listener) {
		this.listener = listener;
	}

	public interface BatterySettingLisener {
		public void onBackClick();
	}
	
	private void backClick() {
		if(listener!=null){
			listener.onBackClick();
		}
	}
	private Button bt_dialog_charge_cancel,bt_dialog_charge_disable;
	
	private CustomStyleBigDialog dialog;
	
	@Override
	protected void onDetachedFromWindow() {
		// A dialog that is still showing is dismissed before the view leaves its window, so it
		// does not outlive that window.
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
		super.onDetachedFromWindow();
	}
	
	public FrameLayout getAdContainer() {
		return adContainer;
	}
}
