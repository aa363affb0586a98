/*
 * Turns device events into local reminder notifications. initReceiver stores the application
 * context and re-registers three receivers: one for battery changes, one for screen-on, and one
 * for the notification click and dismiss actions. It then may show the resident notification and
 * schedules a periodic job. Screen-on events check, in order, the long-time-no-clean, RAM and
 * junk-size conditions, while battery broadcasts drive the low-battery and CPU-temperature checks,
 * the latter handed over through the needGetCpuUsed flag. Each reminder kind keeps its own
 * last-shown time in shared preferences, fires only after its cooldown has passed, and its posting
 * method resets that time. initReceiver must run first, since every posting method builds intents
 * from the stored context.
 */
package com.brinero.mobileclean.small.service;

import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.junkclean.CacheCleanUtils;
import com.brinero.mobileclean.small.receiver.NotificationReceiver;
import com.brinero.mobileclean.small.residentnotification.NotificationTool;
import com.brinero.mobileclean.small.utils.FileUtils;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.xmapps.speed.booster.R;

/**
 * Process-wide singleton; the receivers, the sampled values and the temperature offset live in its
 * fields, so repeated initReceiver calls work on one shared set of state.
 */
public class LocalPushReceiverTool {
    private static LocalPushReceiverTool instance;//receiver的实例

    /**
     * Lazy creation with a double check: the outer test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static LocalPushReceiverTool getInstance() {//加入单例模式
        if (instance == null) {
            //支持多线程
            synchronized (LocalPushReceiverTool.class) {
                if (instance == null) {
                    instance = new LocalPushReceiverTool();
                }
            }
        }
        return instance;
    }


    private static final String TAG = "LocalPushReceiverTool";
    /**
     * Each receiver field keeps the registered object so the next initReceiver can unregister it
     * before registering a fresh one.
     */
    private BroadcastReceiver mBatInfoReceiver;
    private BroadcastReceiver mScreenOnReceiver;
    private BroadcastReceiver mNotifyReceiver;

    private IntentFilter batteryLevelFilter;
    private IntentFilter screenOnFilter;
    /**
     * Hands the CPU check from the screen-on receiver to the battery receiver: true lets the next
     * battery broadcast run isNeedCpuPush, which clears it first, so later broadcasts skip the
     * check until screen-on sets it again; starting as true lets the first broadcast after startup
     * check.
     */
    private boolean needGetCpuUsed = true;

    private int  intLevel=0;
    private int intScale=0;
    /**
     * Stays -1 until a broadcast carries a usable level and scale.
     */
    private int level = -1;//获取电池的电量
    private float cputemp=0;

    /**
     * Float offset in degrees added to the battery temperature; getCpuTemp replaces it with load /
     * 5 when load exceeds 40 percent, and that value stays for later checks.
     */
    private float tempIni = 4;//默认误差值为4摄氏度
    private Context context;
    private RemoteViews contentView;
    private long junkFileSize;

    /**
     * Every cooldown turns elapsed milliseconds into whole hours by dividing by this value.
     */
    private  int perhour = 3600000;//1h


    //提醒 开启
    private static int longtimenocleanlimithours=48;
    /**
     * A reminder fires only when the whole hours since its last showing exceed the limit, so 24
     * needs at least 25 hours: 24.9 hours truncates to 24, which is not greater.
     */
    private static int longtimepushlimithours =24;
    private static int cputemppushlimithours =24;
    private static int rampushlimithours =24;
    private static int batterylowpushlimithours =24;
    private static int cleanpushlimithours =24;
    //提醒id
    private static int type =11;
    /**
     * scheduleNotifyJob cancels and schedules under this one id, so the periodic and one-off
     * requests replace each other.
     */
    private static int jobId = 1554;

    /**
     * 反注册
     */
    private void unregistReceiver(Application application) {
        // 反注册监听广播
        if (mBatInfoReceiver != null)
            application.unregisterReceiver(mBatInfoReceiver);

        // A null field means that receiver was never registered, as on the first initReceiver
        // call, so it is skipped.
        if (mScreenOnReceiver != null)
            application.unregisterReceiver(mScreenOnReceiver);

        if (mNotifyReceiver != null)
            application.unregisterReceiver(mNotifyReceiver);
    }

    /**
     * 注册监听广播
     * @param application
     */
    public void initReceiver(Application application) {

        // Kept in a field because every posting method and the cache scanner build intents and
        // views from it.
        context = application.getApplicationContext();

        // Removes the receivers of any earlier call first, so calling initReceiver twice leaves
        // one set registered instead of duplicates.
        unregistReceiver(application);
        //电池
        monitorBatteryState(application);
        //屏幕
        receiverScreenOn(application);
        receiveNotification(application);
        // The setting counts as on when it was never stored.
        if(SharedPreferencesUitl.getUserDefaultBool(Constants.NOTIFICATION_SET_OPEN,true)){
            NotificationTool.getInstance().createNotification();
        }
        // Runs regardless of the setting, so the periodic job exists even with the resident
        // notification turned off.
        scheduleNotifyJob(application);
    }

    private void receiveNotification(Application application){

        // Listens for the click and dismiss actions that the reminder intents below carry, plus a
        // flash-click action.
        mNotifyReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("local_notification_cancelled");
        filter.addAction("local_notification_clicked");
        filter.addAction("normal_notification_flashclicked");
        application.registerReceiver(mNotifyReceiver, filter);

    }



    private void receiverScreenOn(Application application){
        mScreenOnReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                // The checks run in a fixed order and stop at the first one that posts, so one
                // wake shows at most one of the long-time or RAM reminders; the junk scan starts
                // only when neither of those posts.
                if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){

                    // A missing timestamp is seeded with now, so the first CPU reminder can come
                    // only after the cooldown has passed from this moment.
                    if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastCpuHighPush,0)==0){
                        SharedPreferencesUitl.setUserDefaultLong(Constants.LastCpuHighPush,System.currentTimeMillis());
                    }
                    int Cpupushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastCpuHighPush,0))/perhour);
                // This only arms the flag; the temperature check waits for the next battery
                // broadcast, which supplies the battery temperature it builds on.
                if(Cpupushtimehours>cputemppushlimithours){
                         needGetCpuUsed=true;
                     }//cpu的使用率

                  if (isNeedLongTimeNoCleanPush()){
                          return;
                      };//长时间没有清理



                  if (isNeedRamPush(context)){
                        return;
                    };





                isNeedCleanPush();

                }
            }
        };

        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenOnFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Screen-on is delivered only to receivers registered at runtime by a running app, which
        // is why it is registered here rather than declared statically.
        application.registerReceiver(mScreenOnReceiver, screenOnFilter);
    }

    /**
     * 监听电池状态
     */
    private void monitorBatteryState(Application application) {
        mBatInfoReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent){
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

                    // 得到当前电量
                     intLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // 得到总量
                     intScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    //把它转换为百分比
                    if (intLevel>=0&&intScale>0){
                        // Scales to a percentage, e.g. level 30 of scale 200 gives 3000 / 200 =
                        // 15; a negative level or a zero scale keeps the previous value.
                        level = (intLevel * 100) / intScale;
                    }

                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2.
                    float temp = ((float)(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)))/10;
                    // Clearing the flag before the check keeps frequent battery broadcasts from
                    // each starting a sampling thread.
                    if(needGetCpuUsed){
                        needGetCpuUsed = false;
                        isNeedCpuPush(temp);
                    }
                    // 电池状态
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                            BatteryManager.BATTERY_STATUS_UNKNOWN);

                    // Only discharging leads to the low-battery check; charging and every other
                    // status do nothing.
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            break;


                        case BatteryManager.BATTERY_STATUS_DISCHARGING:{


                            // Below 20 percent the low-battery cooldown still decides whether
                            // anything posts.
                            if(level<20){//电池容量不足20%

                                isNeedBatteryLowPush();


                            }

                            break;
                        }

                    }
                }
            }
        };
        // Battery-changed is a sticky broadcast, so registering delivers the latest state right
        // away and the checks can run at once.
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        application.registerReceiver(mBatInfoReceiver, batteryLevelFilter);
    }


    /**
     * 计算CPU温度、部分CPU温度比较极端，计算结果与实际差距较大
     * @param temperature
     */
    public void getCpuTemp(float temperature){
        // Runs on its own thread because each sample sleeps one second and sampling repeats until
        // a value is in range, at most five times (an idle or unreadable CPU gives none).
        new Thread(){
            public void run() {
                super.run();
                // Zero means no reading yet; results of 2 or less, or above 100, count as unusable
                // and cause another sample.
                int  cpuused=0;
                int samples=0;
                do{
                    try {
                        long[] usageBefore = TCommonUtils.readUsage();
                        Thread.sleep(1000);
                        long[] usageAfter = TCommonUtils.readUsage();
                        if (usageBefore!=null&&usageBefore.length>0&&usageAfter!=null&&usageAfter.length>0&&usageAfter[1]-usageBefore[1]>0&&usageAfter[1]-usageBefore[1]>0){
                            // Load is the share of the second counter's growth not covered by the
                            // first counter's growth, e.g. deltas of 1000 and 700 give (1000 -
                            // 700) * 100 / 1000 = 30.
                            cpuused = (int)((usageAfter[1]-usageBefore[1]-(usageAfter[0]-usageBefore[0]))*100/(usageAfter[1]-usageBefore[1]));
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }while ((cpuused<=2||cpuused>100)&&++samples<5);
                // Heavy load raises the offset: 60 percent gives 60 / 5 = 12 degrees by integer
                // division; at 40 or below the current offset, 4 at start, is kept.
                if(cpuused>40){
                    tempIni = cpuused/5;
                }
                float cputemp = temperature+tempIni;
                  // Cuts to two decimals: 43.218 becomes (int) 4321.8 = 4321, divided by 100 gives
                  // 43.21.
                  LocalPushReceiverTool.this.cputemp=(int)(cputemp*100)/(float)100;
                // Only above 52 degrees does a reminder post and reset the CPU cooldown; otherwise
                // the old timestamp stays, so the next screen-on arms another check.
                if(LocalPushReceiverTool.this.cputemp>52){
                    cpuTempTooHigh(LocalPushReceiverTool.this.cputemp);
                }
            }
        }.start();
    }

    /**
     * Returns true only when it posts, which makes the screen-on receiver skip the RAM and junk
     * checks.
     */
    public boolean isNeedLongTimeNoCleanPush(){
        // A never-stored time reads as 0, so the hours since then far exceed 48 and the condition
        // holds until a boost or clean time is recorded.
        long lastBoostTime= SharedPreferencesUitl.getUserDefaultLong(Constants.LAST_PHONE_BOOST,0);
        long lastJunkCleanTime= SharedPreferencesUitl.getUserDefaultLong(Constants.LAST_JUNK_CLEAN,0);
        int  noboothours =(int) (((System.currentTimeMillis()-lastBoostTime))/perhour);
        int  nojunkhours =(int) (((System.currentTimeMillis()-lastJunkCleanTime))/perhour);
        Log.i(TAG,"noboothours+  nojunkhours "+noboothours+"hours------"+nojunkhours);
        // Either stale action is enough.
        if(noboothours>longtimenocleanlimithours||nojunkhours>longtimenocleanlimithours){//任何一项
            Log.i(TAG,"两项其中一项很久没清理了");
            if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastLongTimePush,0)==0){
                SharedPreferencesUitl.setUserDefaultLong(Constants.LastLongTimePush,System.currentTimeMillis());
            }
            int nocleanpushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastLongTimePush,0))/perhour);
            Log.i(TAG,"ACTION_SCREEN_ON  nocleanpushtimehours   "+nocleanpushtimehours);
            // Once over the limit, the reminder posts and longTimeNoCleanPush stores the new time,
            // restarting the wait.
            if(nocleanpushtimehours>longtimepushlimithours){//提醒的频率为24h
                longTimeNoCleanPush();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns nothing because the decision is made later, when the asynchronous scan finishes.
     */
    public void isNeedCleanPush(){
        if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastNeedCleanPush,0)==0){
            SharedPreferencesUitl.setUserDefaultLong(Constants.LastNeedCleanPush,System.currentTimeMillis());
        }
        int  junkpushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastNeedCleanPush,0))/perhour);
        Log.i(TAG,"ACTION_SCREEN_ON  nojunkcleantiem   "+junkpushtimehours);
        // The cooldown resets only when the notification posts, so while junk stays at or below
        // 100 MB, every screen-on past the cooldown starts another scan.
        if(junkpushtimehours>cleanpushlimithours){
            // A fresh scanner for each check; the observer reads the total size from this same
            // instance when scanning ends.
            final CacheCleanUtils mCacheCleanUtils = new CacheCleanUtils(context);
            mCacheCleanUtils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {

                @Override
                public void cacheChange() {

                }

                @Override
                public void scanningFileChange() {

                }

                @Override
                public void scanFinish() {
                    junkFileSize = mCacheCleanUtils.getCurrentCacheSize();

                    // Whole megabytes, e.g. 157286400 bytes / 1048576 = 150, which exceeds 100 and
                    // posts; exactly 100 MB does not.
                    int  junksizeM = (int) (junkFileSize/(1024*1024));//需要清理的文件大小
                    if (junksizeM>100){//100m 需要提示
                      JunkNeedRun(junkFileSize);
                    }
                }
            });
            // Started once the observer is set, so a quick scan cannot finish unheard.
            mCacheCleanUtils.getAllRubbishFile();
        }
    }
    /**
     * Reached only while discharging below 20 percent; the cooldown limits it to one reminder per
     * period however many battery broadcasts arrive.
     */
    public void isNeedBatteryLowPush(){
        if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastBatteryLowPush,0)==0){
            SharedPreferencesUitl.setUserDefaultLong(Constants.LastBatteryLowPush,System.currentTimeMillis());
        }

        int nobatterypushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastBatteryLowPush,0))/perhour);
        Log.i(TAG,"BATTERY_STATUS_DISCHARGING  nobatterypushtimehours   "+nobatterypushtimehours);
        if(nobatterypushtimehours>batterylowpushlimithours){
            batterLevelLowNeedClean();//电量低 弹窗
        }
    }


    /**
     * Once the cooldown is over it starts the background sampling, and whether a reminder posts is
     * decided there.
     */
    public void  isNeedCpuPush(Float temperature){
        if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastCpuHighPush,0)==0){
            SharedPreferencesUitl.setUserDefaultLong(Constants.LastCpuHighPush,System.currentTimeMillis());
        }
        int Cpupushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastCpuHighPush,0))/perhour);
        if(Cpupushtimehours>cputemppushlimithours){
            getCpuTemp(temperature);
        }
    }

    /**
     * Returns true only when it posts, stopping the screen-on sequence before the junk scan.
     */
    public boolean isNeedRamPush(Context context){
        if(SharedPreferencesUitl.getUserDefaultLong(Constants.LastRamUsedHighPush,0)==0){
            SharedPreferencesUitl.setUserDefaultLong(Constants.LastRamUsedHighPush,System.currentTimeMillis());
        }
        int rampushtimehours = (int)((System.currentTimeMillis()-SharedPreferencesUitl.getUserDefaultLong(Constants.LastRamUsedHighPush,0))/perhour);
        if(rampushtimehours>rampushlimithours){
            long   availMemory =TCommonUtils.getAvailMemory(context);
            long   totalMemory = TCommonUtils.getTotalMemory(context);
            // Used percentage, e.g. 4000 total and 800 available give 3200 * 100 / 4000 = 80,
            // above the threshold of 75.
            int memoryUsed =(int)((totalMemory-availMemory)*100/totalMemory);


            if(memoryUsed>75){
                ramUsedHighPush(memoryUsed);
                return true;
            }
        }
        return false;
    }


    /***
     电量不足，建议充电
     通知打开
     ***/
    public void batterLevelLowNeedClean(){
        // The time is stored before posting, so the cooldown restarts whether or not the user acts
        // on the notification.
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastBatteryLowPush,System.currentTimeMillis());
        //弹窗
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The click and dismiss intents differ in action, so they stay two separate PendingIntents
        // despite the same request code 0 and target class; FLAG_ONE_SHOT lets each fire once.
        intent.setAction("local_notification_clicked");
        // type is passed both as this extra and as the id argument to notifyNotification, and
        // every reminder kind uses the same value.
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("local_notification_cancelled");
        deleteIntent.putExtra("type", type);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,PendingIntent.FLAG_ONE_SHOT);

        // This layout gets no text filled in, unlike the RAM, CPU and junk layouts, which receive
        // their measured value.
        contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_battery_low_push);


        NotificationCompat.Builder localNotificationBuilderOldStyle = NotificationTool.createNotificationCompatBuild(context);
        localNotificationBuilderOldStyle.setSmallIcon(R.drawable.notifaction_push_small)
                .setContentTitle(context.getString(R.string.my_app_name))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
        localNotificationBuilderOldStyle.setContent(contentView);


        NotificationTool.notifyNotification(context,type,localNotificationBuilderOldStyle.build());

    }
    /***
     内存占用过高
     通知打开
     ***/
    public void ramUsedHighPush(int ramUsed){
        // Same intent and builder steps as the battery reminder; only the layout and the
        // percentage text differ.
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastRamUsedHighPush,System.currentTimeMillis());
        //弹窗
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("local_notification_clicked");
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("local_notification_cancelled");
        deleteIntent.putExtra("type", type);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,PendingIntent.FLAG_ONE_SHOT);



        contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_ram_high_push);

        // Shows the value from isNeedRamPush, e.g. 80 becomes "80%".
        contentView.setTextViewText(R.id.tv_local_push_ram_used,ramUsed+"%");

        NotificationCompat.Builder localNotificationBuilderOldStyle = NotificationTool.createNotificationCompatBuild(context);
        localNotificationBuilderOldStyle.setSmallIcon(R.drawable.notifaction_push_small)
                .setContentTitle(context.getString(R.string.my_app_name))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
        localNotificationBuilderOldStyle.setContent(contentView);


        NotificationTool.notifyNotification(context,type,localNotificationBuilderOldStyle.build());

    }
    /***
     CPU 温度过高
     通知打开
     ***/
    public void cpuTempTooHigh(float cputemp){
        // Called from the sampling thread rather than the main thread, with the temperature
        // already cut to two decimals.
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastCpuHighPush,System.currentTimeMillis());
        //弹窗
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("local_notification_clicked");
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("local_notification_cancelled");
        deleteIntent.putExtra("type", type);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,PendingIntent.FLAG_ONE_SHOT);



        contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_cpu_hoot_push);

        // e.g. 53.47 is shown as "53.47℃".
        contentView.setTextViewText(R.id.tv_local_push_cpu_temp,cputemp+"℃");
        NotificationCompat.Builder localNotificationBuilderOldStyle = NotificationTool.createNotificationCompatBuild(context);
        localNotificationBuilderOldStyle.setSmallIcon(R.drawable.notifaction_push_small)
                .setContentTitle(context.getString(R.string.my_app_name))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
        localNotificationBuilderOldStyle.setContent(contentView);



        NotificationTool.notifyNotification(context,type,localNotificationBuilderOldStyle.build());

    }

    //超过48小时没手机清理。
    public  void longTimeNoCleanPush(){
        // Only the reminder cooldown restarts; the boost and clean times that made the condition
        // true are untouched, so the reminder repeats each period until they change.
        SharedPreferencesUitl.setUserDefaultLong(Constants.LastLongTimePush,System.currentTimeMillis());

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("local_notification_clicked");
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("local_notification_cancelled");
        deleteIntent.putExtra("type", type);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,PendingIntent.FLAG_ONE_SHOT);


        contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_long_time_noclean_push);
        NotificationCompat.Builder localNotificationBuilderOldStyle = NotificationTool.createNotificationCompatBuild(context);
        localNotificationBuilderOldStyle.setSmallIcon(R.drawable.notifaction_push_small)
                .setContentTitle(context.getString(R.string.my_app_name))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
        localNotificationBuilderOldStyle.setContent(contentView);

        NotificationTool.notifyNotification(context,type,localNotificationBuilderOldStyle.build());
    }

    /**
     * Called from the scan's finish callback with the size in bytes, which the layout shows
     * formatted.
     */
    public void JunkNeedRun(Long junkFilesize){
     SharedPreferencesUitl.setUserDefaultLong(Constants.LastNeedCleanPush,System.currentTimeMillis());
        //弹窗
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("local_notification_clicked");
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction("local_notification_cancelled");
        deleteIntent.putExtra("type", type);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,PendingIntent.FLAG_ONE_SHOT);
        contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_junk_push);
        String junkFileSizeString = FileUtils.formatFileSize(junkFilesize);
        contentView.setTextViewText(R.id.tv_local_push_junk_size,junkFileSizeString);
        NotificationCompat.Builder localNotificationBuilderOldStyle = NotificationTool.createNotificationCompatBuild(context);
        localNotificationBuilderOldStyle.setSmallIcon(R.drawable.notifaction_push_small)
                .setContentTitle(context.getString(R.string.my_app_name))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);
        localNotificationBuilderOldStyle.setContent(contentView);
        NotificationTool.notifyNotification(context,type,localNotificationBuilderOldStyle.build()); //弹窗

    }

    /**
     * 调度通知任务
     * @param context
     */
    public static void scheduleNotifyJob(Context context){
        // The plain form schedules the periodic job, not a one-off run.
        scheduleNotifyJob(context,false);
    }

    /**
     * The scheduling runs on a new thread, so this method returns before the job is registered.
     */
    public static void scheduleNotifyJob(final Context context, final boolean showNow){
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(jobScheduler != null){
            // Removes any job under this id, periodic or one-off, before the new one is built.
            jobScheduler.cancel(jobId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("testnotification", showNow+  " job min 60000");
                    JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, NotificationJobService.class));


                    // 立即执行
                    if(showNow){
                        // A one-off run after at least 5 ms; it is not periodic, so only a later
                        // call with showNow false restores the 30-minute schedule.
                        builder.setMinimumLatency(5);
                    } else{
                        // 定时执行 7.0及以上使用
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            // Every 30 minutes (1800000 ms), with a 5-minute flex window (300000
                            // ms) at the end of each period.
                            builder.setPeriodic(1800000L, 300000L);
                        } else{
                            builder.setPeriodic(1800000L);
                        }
                    }
                    builder.setPersisted(true);// 设置设备重启后，是否重新执行任务
                    JobInfo jobInfo = builder.build();
                    jobScheduler.schedule(jobInfo);
                }
            }).start();
        }
    }


}
