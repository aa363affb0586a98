/*
 * Lists the apps that used the most time, up to ten of them, with icon, name and percentage share,
 * shown behind a loading panel until the data is ready. onCreate records whether the device is on
 * API 26 or later. LoadAppsTask then builds the list off the UI thread: below API 26 it sums each
 * running process's CPU ticks from /proc, and from API 26 it uses usage-stats time spans. fixList
 * merges equal records, drops a fixed set of packages, sums totalTime and sorts by descending
 * time. The adapter divides each row's time by totalTime to get its share.
 */
package com.brinero.mobileclean.small.batterysaver.activity;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.FotoableAnalysis;
import com.brinero.mobileclean.small.activity.FullscreenActivity;
import com.brinero.mobileclean.small.cpucool.CpuCoolActivity;
import com.brinero.mobileclean.small.model.AndroidAppProcess;
import com.brinero.mobileclean.small.model.BatteryInfo;
import com.brinero.mobileclean.small.process.ProcessManager;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.RoundCornerProgressBar;
import com.xmapps.speed.booster.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

public class BatteryRankActivity extends FullscreenActivity {
    private ListView listView;
    private ImageView ivBack;
    private Button btnCpuCool;
    private RelativeLayout rl_loading;
    private TextView tvMost;
    private RelativeLayout rlTop;
    private RelativeLayout rlButton;

    private customAdapter adapter;
    private List<BatteryInfo> infos = new ArrayList<BatteryInfo>();
    private Context context = this;
    private long totalTime = 1; // 开始值为1是为了避免除数为0
    /**
     * Running sum of the percentages bound by getView; it grows each time a row is bound,
     * including when rows are rebound.
     */
    private double total; // 占比累计
    private String mBatterySummary;

    private boolean isOver26 = false;//系统是否为API 26及以上

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            FotoableAnalysis.logMsg("User_in_BatteryRank_进入耗电排行");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag picks the data source in getBatteryInfoList, so it must be set before
        // LoadAppsTask is started below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOver26 = true;
        } else {
            isOver26 = false;
        }
        setContentView(R.layout.activity_battery_rank);
        initView();
        // Runs on a new cached thread pool rather than AsyncTask's default serial executor, so it
        // is not queued behind other AsyncTasks.
        new LoadAppsTask().executeOnExecutor(Executors.newCachedThreadPool());
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnCpuCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cooling screen without finishing this one, so back returns here.
                Intent it = new Intent(BatteryRankActivity.this, CpuCoolActivity.class);
                BatteryRankActivity.this.startActivity(it);
                BatteryRankActivity.this.overridePendingTransition(R.anim.hold, R.anim.fade_out);
                try {
                    FotoableAnalysis.logMsg("Goto_CpuCool_from_BatteryRank_进入手机降温页面_耗电排行");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Applies the same hold/fade_out animation pair that the cpu cool button uses.
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnCpuCool = (Button) findViewById(R.id.btn_cpuCool);
        tvMost = (TextView) findViewById(R.id.tvMost);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        rlButton = (RelativeLayout) findViewById(R.id.rlButton);
    }

    private void getBatteryStats() {
        // Runs on the background thread and replaces infos with the merged, sorted list that
        // onPostExecute later binds.
        infos = getBatteryInfoList();
        for (int i = 0; i < infos.size(); i++) {
            String name = infos.get(i).name;
            String pkg = infos.get(i).pkgName;
        }
    }

    private ArrayList<BatteryInfo> getBatteryInfoList() {
        // Builds one record per running process (below API 26) or per usage-stats entry (API 26
        // and later). The icon falls back to a bundled drawable. The name falls back to the
        // package name in the first branch and to an empty string in the second.
        ArrayList<BatteryInfo> appInfoList = new ArrayList<BatteryInfo>();
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (!isOver26) {
            final List<AndroidAppProcess> processes = ProcessManager.getRunningAppProcesses();

            for (AndroidAppProcess process : processes) {
                String packageName = process.getPackageName();
                BatteryInfo appInfo = new BatteryInfo();
                appInfo.pkgName = packageName;
                appInfo.icon = TCommonUtils.getAppIcon(context, packageName);
                if (appInfo.icon == null)
                    appInfo.icon = getResources().getDrawable(R.drawable.ic_launcher);
                appInfo.name = TCommonUtils.getApplicationName(context, packageName);
                if (TextUtils.isEmpty(appInfo.name)) {
                    appInfo.name = packageName;
                }
                appInfo.pid = process.pid;
                // Here processTime is in CPU clock ticks, while the API 26 branch uses
                // milliseconds; the two branches never mix in one list, so the values only need to
                // be comparable with each other.
                appInfo.processTime = getAppProcessTime(appInfo.pid);
                appInfoList.add(appInfo);
            }
        } else {
            List<UsageStats> usageStatsList = null;
            usageStatsList = ProcessManager.runningUsageApps(this);

            // A null result from runningUsageApps leaves the list empty, and fixList then returns
            // it unchanged.
            if (usageStatsList != null) {
                for (UsageStats stats : usageStatsList) {

                    BatteryInfo appInfo = new BatteryInfo();

                    appInfo.pkgName = stats.getPackageName();
                    appInfo.icon = TCommonUtils.getAppIcon(context, stats.getPackageName());
                    if (appInfo.icon == null)
                        appInfo.icon = getResources().getDrawable(R.drawable.sytem_app_icon);
                    appInfo.name = TCommonUtils.getApplicationName(context, stats.getPackageName());
                    if (TextUtils.isEmpty(appInfo.name)) {
                        appInfo.name = "";
                    }
                    // Usage stats carry no process, so pid is 0.
                    appInfo.pid = 0;
                    // The length of the time range this stats entry covers, in milliseconds.
                    appInfo.processTime = (stats.getLastTimeStamp() - stats.getFirstTimeStamp());
                    appInfoList.add(appInfo);
                }
            }
        }

        /**
         * 合并和排序
         */
        appInfoList = fixList(appInfoList);

        return appInfoList;
    }

    /**
     * 获取进程运行时间
     *
     * @param pid
     * @return
     */
    private long getAppProcessTime(int pid) {

        // Reads the whole stat file and splits it on spaces. It sums fields 13 to 16, which the
        // proc stat format defines as utime, stime, cutime and cstime in clock ticks, so 100, 20,
        // 0 and 0 give 120. Any read or parse failure returns 0, which sorts that process to the
        // end.
        String statStrs = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/stat");

            try {
                // Reads in 1 KB chunks until read returns -1, since the file length is not known
                // ahead of time.
                byte[] buf = new byte[1024];
                int len = -1;
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                while ((len = in.read(buf)) != -1) {
                    bs.write(buf, 0, len);
                }
                statStrs = bs.toString();
                bs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statStrs == null) {
                return 0;
            }
            String[] fields = statStrs.split(" ");
            // At least 17 fields are needed so that index 16 exists; a shorter line counts as 0.
            if (fields == null || fields.length < 17) {
                return 0;
            }
            long uTime = string2Long(fields[13]);
            long sTime = string2Long(fields[14]);
            long cuTime = string2Long(fields[15]);
            long csTime = string2Long(fields[16]);
            return uTime + sTime + cuTime + csTime;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Non-numeric text becomes 0 instead of throwing: "42" gives 42 and "abc" gives 0.
     */
    private long string2Long(String s) {
        long tim = 0;
        try {
            tim = Long.parseLong(s);
        } catch (NumberFormatException e) {
            tim = 0;
        }
        return tim;
    }

    /**
     * 合并重复APP信息，并排序
     *
     * @param appInfoList
     * @return
     */
    private ArrayList<BatteryInfo> fixList(ArrayList<BatteryInfo> appInfoList) {
        // An empty list returns unchanged, and totalTime then stays 1.
        if (appInfoList != null && appInfoList.size() > 0) {
            ArrayList<BatteryInfo> tmp = new ArrayList<BatteryInfo>();
            for (int i = 0; i < appInfoList.size(); i++) {
                BatteryInfo info = appInfoList.get(i);
                // Every record's time is added before the merge and exclusion checks, so totalTime
                // also counts excluded records. For example, times 30 and 50 plus an excluded 20
                // give totalTime 101 (starting from 1).
                totalTime = totalTime + info.processTime;
                boolean keep = true;

                for (int j = 0; j < tmp.size(); j++) {
                    // A record equal to one already kept, as decided by BatteryInfo.equals, adds
                    // its time to that kept record and is not added again.
                    if (info.equals(tmp.get(j))) {
                        tmp.get(j).processTime = info.processTime + tmp.get(j).processTime;
                        keep = false;
                        break;
                    }
                }
                String pkg = info.pkgName;
                // Drops this app itself and any package whose name contains one of the listed
                // substrings; contains matches anywhere in the name, not just the whole name.
                if (pkg.contains(TCommonUtils.getPackageName(context)) || pkg.contains("cm.security.smart.applock")
                        || pkg.contains("com.xmapps.applock")
                        || pkg.contains("com.solo.cm.go.locker")
                        || pkg.contains("com.xmapps.locker")
                        || pkg.contains("cm.du.go.battery.saver")
                        || pkg.contains("cm.security.booster.applock")) {
                    keep = false;
                }
                if (keep) {
                    tmp.add(info);
                }
            }

            // 排序
            Collections.sort(tmp, new Comparator<BatteryInfo>() {
                @Override
                public int compare(BatteryInfo lhs, BatteryInfo rhs) {
                    // Sorts descending by processTime, so 120 comes before 30. Equal times return
                    // 0 and keep their input order, because Collections.sort is stable.
                    long result = lhs.processTime - rhs.processTime;
                    if (result > 0)
                        return -1;
                    else if (result < 0)
                        return 1;
                    else
                        return 0;
                }
            });

            return tmp;
        }
        return appInfoList;
    }

    /**
     * Binds the sorted records to rows, showing only the first entries, which are the largest by
     * time.
     */
    class customAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<BatteryInfo> list;

        public customAdapter() {
            inflater = LayoutInflater.from(BatteryRankActivity.this);
        }

        public void setData(List<BatteryInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            // Caps the row count at 10: a list of 25 records shows 10, and a list of 4 shows 4.
            if (list.size() > 10) {
                return 10;
            } else {
                return list.size();
            }
        }

        @Override
        public BatteryInfo getItem(int position) {
            if (list == null) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row already carries its Holder as its tag, so the child views are looked
            // up only once per row view.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_battery_saver, null);
                holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.appName = (TextView) convertView.findViewById(R.id.appName);
                holder.txtProgress = (TextView) convertView.findViewById(R.id.txtProgress);
                holder.progress = (RoundCornerProgressBar) convertView.findViewById(R.id.progress);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            BatteryInfo appInfo = getItem(position);
            holder.appName.setText(appInfo.name);
            holder.appIcon.setImageDrawable(appInfo.icon);

            // Share of totalTime in percent: 120 ticks out of a totalTime of 601 gives about
            // 19.97.
            double percent = appInfo.processTime * 100.0 / totalTime;
            Log.i("aaa", "percent" + percent);
            // Very small shares are raised to 0.1 so the label reads 0.10% instead of 0.00%.
            if (percent < 0.1) {
                percent = 0.1;
            }
            total += percent;

            holder.txtProgress.setText(format(percent));
            // The bar is drawn at no less than 1, and the int cast truncates, so 19.97 draws as
            // 19.
            if (percent < 1.0) {
                percent = 1.0;
            }
            holder.progress.setProgress((int) percent);
            return convertView;
        }


    }

    /**
     * Caches one row's child views; stored as that row view's tag.
     */
    class Holder {
        ImageView appIcon;
        TextView appName;
        TextView txtProgress;
        RoundCornerProgressBar progress;
    }

    /**
     * Hides the content behind the loading panel, builds the list in doInBackground, then binds it
     * and reveals the content in onPostExecute, which runs on the UI thread.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rl_loading.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            rlTop.setVisibility(View.GONE);
            rlButton.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            getBatteryStats();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter = new customAdapter();
            listView.setAdapter(adapter);
            // total is read before setData binds any row of this new adapter. When total is 100 or
            // more, the first record's time is reduced by the whole-number part of the excess over
            // 99: a total of 101.5 subtracts 2.
            if (total >= 100) {
                infos.get(0).processTime = infos.get(0).processTime - (int) (total - 99);
            }
            adapter.setData(infos);
            // The header shows the number of rows the adapter displays, which is at most 10.
            tvMost.setText(String.format(getResources()
                    .getString(R.string.battery_consume_top), String
                    .valueOf(adapter.getCount())));
            rl_loading.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.VISIBLE);
            rlButton.setVisibility(View.VISIBLE);
        }
    }

    private String format(double d) {
        // Two decimals followed by a percent sign, using the default locale's number format:
        // 19.968 becomes "19.97%".
        return String.format("%1$.2f%%", d);
    }

}
