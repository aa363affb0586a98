/*
 * Shows running processes in a list where the user ticks entries and adds their package names to a
 * process whitelist. onCreate wires the back arrow and add button, then setAdapter loads the
 * processes on a worker thread and, back on the UI thread, hides the loading overlay and attaches
 * the adapter. The adapter reads and writes the checked flag on each ProcessInfo in the shared
 * processlists field. addChecked later scans that flag, removes the chosen entries, stores them
 * through ProcessWhiteDao and announces the change with a broadcast.
 */
package com.brinero.mobileclean.small.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessListActivity extends FullscreenActivity implements View.OnClickListener {


    private ImageView iv_process_list_back;
    private ListView lv_process_list;
    private ProcessListAdapter adapter;
    /**
     * Null until the loader thread assigns it, which is why addChecked and updateButtonStatus
     * check it before iterating; the adapter reads this same list, so removing entries changes
     * what is shown.
     */
    private List<ProcessInfo> processlists;
    private List<ProcessInfo> processchecked;
    private ProcessWhiteDao whitedao;
    private Button bt_white_add;
    private RelativeLayout rl_process_list_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_process_list);

        iv_process_list_back = (ImageView) findViewById(R.id.iv_process_list_back);
        lv_process_list = (ListView) findViewById(R.id.lv_process_list);
        rl_process_list_loading = (RelativeLayout) findViewById(R.id.rl_process_list_loading);
        bt_white_add = (Button) findViewById(R.id.bt_white_add);


        // Obtained before the click listeners are set, so an add press always finds it assigned.
        whitedao = ProcessWhiteDao.getInstance(this);

        iv_process_list_back.setOnClickListener(this);
        bt_white_add.setOnClickListener(this);
        //获取加载的进程数据
        setAdapter();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_process_list_back:
                finish();
                //让新开启的做从左至右的冲撞
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.bt_white_add:

                addChecked();
                break;
        }
    }

    /**
     * 添加选中的项目到白名单
     */
    public void addChecked() {
        //获取选中的项目
        processchecked = new ArrayList<ProcessInfo>();
        // Before loading finishes processlists is null, so a press at that point selects nothing
        // and no broadcast is sent.
        if (processlists != null && processlists.size() > 0) {
            for (ProcessInfo iteminfo : processlists) {
                if (iteminfo.isChecked()) {
                    processchecked.add(iteminfo);
                }
            }
        }
        if (processchecked != null && processchecked.size() > 0) {
            // onClick already runs on the UI thread, so runOnUiThread executes this block at once;
            // the list is pruned and the whitelist written before the broadcast below goes out.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新列表，非常重要
                    for (ProcessInfo processinfo : processchecked) {
                        try {
                            // The entries are the very objects held in processlists, and the
                            // adapter is notified after each removal so getCount and getView see
                            // the shorter list.
                            processlists.remove(processinfo);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                        // Reached even when the removal above throws, so the package name is still
                        // stored.
                        whitedao.add(processinfo.getPackName());
                    }
                    updateButtonStatus();
                }
            });
            // Sent only when at least one row was ticked, telling receivers of this action that
            // the whitelist has grown.
            Intent intent = new Intent();
            intent.setAction("com.xmapps.supercleaner.WHITEPROCESSCHANGE");
            intent.putExtra("whitechange", "白名单添加了");
            sendBroadcast(intent);
        }

    }

    /**
     * 设置适配器并且开启一个线程去获取所有的进程
     */

    public void setAdapter() {
        new Thread() {
            @Override
            public void run() {
                // The UI block below is posted only after this assignment, so the adapter is built
                // from the loaded list.
                processlists = AppInfoProvider.getAllProcessList(ProcessListActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_process_list_loading.setVisibility(View.INVISIBLE);
                        adapter = new ProcessListAdapter();
                        lv_process_list.setAdapter(adapter);
                    }
                });

            }
        }.start();
    }

    /**
     * 收集当前选中的项目
     */

    public void updateButtonStatus() {
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        if (processlists != null && processlists.size() > 0) {
            for (ProcessInfo iteminfo : processlists) {
                if (iteminfo.isChecked()) {
                    list.add(iteminfo);
                }
            }
        }
    }

    class ProcessListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return processlists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ProcessInfo iteminfo = processlists.get(position);
            ProcessListViewHolder holder;
            if (convertView != null) {
                holder = (ProcessListViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_white, null);
                holder = new ProcessListViewHolder();
                holder.iv_process_white_icon = (ImageView) convertView.findViewById(R.id.iv_process_white_icon);
                holder.tv_item_process_white_name = (TextView) convertView.findViewById(R.id.tv_item_process_white_name);
                holder.cb_process_white = (CheckBox) convertView.findViewById(R.id.cb_process_white);
                convertView.setTag(holder);
            }
            holder.iv_process_white_icon.setImageDrawable(iteminfo.getAppIcon());

            String appName = iteminfo.getAppName();
            // Long names are cut to their first 19 characters: a 25-character name shows
            // characters 0 to 18, while a 19-character name passes through unchanged.
            if (appName.length() > 18) {
                appName = iteminfo.getAppName().substring(0, 19);
            }
            holder.tv_item_process_white_name.setText(appName);
            // A recycled row keeps its previous check state, so it is reset from the item on every
            // bind.
            if (iteminfo.isChecked()) {
                holder.cb_process_white.setChecked(true);
            } else {
                holder.cb_process_white.setChecked(false);
            }
            final ProcessListViewHolder finalHolder = holder;
            // Replaced on each bind so a recycled checkbox toggles the item it now shows; the flag
            // on ProcessInfo is what addChecked reads later.
            holder.cb_process_white.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iteminfo.isChecked()) {
                        iteminfo.setChecked(false);
                        finalHolder.cb_process_white.setChecked(false);
                    } else {
                        iteminfo.setChecked(true);
                        finalHolder.cb_process_white.setChecked(true);
                    }
                    updateButtonStatus();
                }
            });
            return convertView;
        }


    }

    class ProcessListViewHolder {
        ImageView iv_process_white_icon;
        TextView tv_item_process_white_name;
        CheckBox cb_process_white;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gives the system back key the same exit animation as the back arrow.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
