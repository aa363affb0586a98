/*
 * Lets the user choose the app language from the list LanguageUtils builds, with the current
 * locale's entry pre-checked. Tapping a row makes it the only checked entry. Save applies the
 * checked language code (falling back to "en") to this activity's resources, closes the screen and
 * posts a "Main_recreate" message on the default EventBus. onCreate finds the views, then sets the
 * listeners, then loads the data; the item listener uses adapter, which is assigned in initData,
 * and that only works because taps arrive after onCreate returns.
 */
package com.brinero.mobileclean.small.language;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.model.LanguageInfo;
import com.brinero.mobileclean.small.model.MessageEventBus;
import com.xmapps.speed.booster.R;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageChangeActivity extends FullscreenActivity implements View.OnClickListener{


	private ImageView iv_language_back;
	private RelativeLayout rl_language_save;
	private ListView lv_language_list;
	private List<LanguageInfo> languageInfos;
	private LanguageAdapter adapter;
	private LanguageUtils languageUtils;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_change);

		initView();
		initListener();
		initData();
	}
	
	public void initView() {
		iv_language_back = (ImageView) findViewById(R.id.iv_language_back);
		rl_language_save = (RelativeLayout) findViewById(R.id.rl_language_save);
		lv_language_list = (ListView) findViewById(R.id.lv_language_list);
	}
	
	public void initListener() {
		iv_language_back.setOnClickListener(this);
		rl_language_save.setOnClickListener(this);
		lv_language_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// Clears every flag before checking the tapped row, which keeps the list
					// single-choice.
					for (Iterator iterator = languageInfos.iterator(); iterator.hasNext();) {
								LanguageInfo languageInfo = (LanguageInfo) iterator.next();
								languageInfo.setCheck(false);
					}
					// getItem returns the same LanguageInfo held in languageInfos, so setCheck
					// here changes the backing list.
					Object itemAtPosition = lv_language_list.getItemAtPosition(position);
					if(itemAtPosition!=null){
							((LanguageInfo)itemAtPosition).setCheck(true);
					}
					Log.i("aaaa",languageInfos.get(position).getLanguageStr());
					adapter.notifyDataSetChanged();
			}
		});
	}

	public void initData() {
        languageUtils = new LanguageUtils(this);
		languageInfos = languageUtils.getLanguageInfos();
		adapter = new LanguageAdapter();
		lv_language_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
				case R.id.iv_language_back:
						onBackPressed();
					break;
				case R.id.rl_language_save:
					// Used when no entry is checked, for example when the device language is not
					// in the list and the user saves without tapping a row.
					String languageStr = "en";
					for (Iterator<LanguageInfo> iterator = languageInfos.iterator(); iterator.hasNext();) {
						LanguageInfo languageInfo = iterator.next();
						if(languageInfo.isCheck()){
							languageStr = languageInfo.getLanguageStr();
							break;
						}
					}
					// Updates the configuration of this activity's Resources; screens that are
					// already showing keep their old text until they are recreated.
					languageUtils.changeLanguageStr(languageStr);
					finish();
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);

					// The receiver is picked out by the receiveName string, so this value has to
					// match what the listener compares against.
					MessageEventBus messageEventBus = new MessageEventBus();
					messageEventBus.receiveName = "Main_recreate";
					EventBus.getDefault().post(messageEventBus);
					break;
				default:
					break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
	}
	
	public class LanguageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports 0 rows when the list is null or empty.
			return (languageInfos!=null&&languageInfos.size()>0)?languageInfos.size():0;
		}

		@Override
		public Object getItem(int position) {
			return languageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LanguageInfo languageInfo = languageInfos.get(position);
			View   view;
			LanguageViewHolder viewHolder;
			if(convertView!=null){
					view = convertView;
					viewHolder = (LanguageViewHolder) view.getTag();
			}else{
					view = View.inflate(getApplicationContext(), R.layout.item_language_listview, null);
					viewHolder = new LanguageViewHolder();
					viewHolder.tv_language_name = (TextView) view.findViewById(R.id.tv_language_name);
					viewHolder.cb_language = (CheckBox) view.findViewById(R.id.cb_language);
					view.setTag(viewHolder);
			}
			viewHolder.tv_language_name.setText(languageInfo.getLanguageName());
			// Set on every bind because recycled rows keep their previous checkbox state.
			viewHolder.cb_language.setChecked(languageInfo.isCheck());
			return view;
		}
	}
	
	
	class LanguageViewHolder {
		TextView tv_language_name;
		CheckBox cb_language;
	}
}
