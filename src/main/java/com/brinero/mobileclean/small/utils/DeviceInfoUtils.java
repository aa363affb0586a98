/*
 * Collects hardware and system facts from Android services, Build fields, files under /proc and
 * /sys, and a battery status intent, and turns them into labelled DeviceInfoItem lists for
 * display. The public get…Info methods call the map builders (deviceMap, screenMap, storageMap,
 * memoryMap, cpuMap, batteryMap), which store raw values under the string key constants; the
 * callers then format those values and pair them with localized labels. Core discovery fills the
 * shared static cpuNameList as a side effect of a directory filter, so cpuMap counts the cores
 * before it reads per-core frequencies. Battery design capacity is read through reflection and
 * cached in a static field.
 */
package com.brinero.mobileclean.small.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.DeviceInfoItem;
import com.xmapps.speed.booster.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stateless apart from two static fields: cpuNameList, which is rebuilt on each core count, and
 * the cached battery capacity. Every label lookup goes through the application context.
 */
public class DeviceInfoUtils {
    /**
     * Keys shared by the map builders and the list builders; a value put under one key must be
     * read back under the same key.
     */
    public static String CPU_CORES="cpu_cores";
    public static String CPU_MAX_FREQ_KHz="cpu_max_freq_KHz";
    public static String CPU_MIN_FREQ_KHz="cpu_min_freq_KHz";
    public static String CPU_HARDWARE="cpu_hardware";
    public static String MEMORY_AVAILABLE="memory_available";
    public static String MEMORY_TOTAL="memory_total";
    public static String DEVICE_MODEL="device_model";
    public static String DEVICE_VERSION="device_version";
    public static String DEVICE_VERSION_CODE="device_version_code";
    public static String STORAGE_AVAILABLE="storage_available";
    public static String STORAGE_TOTAL="storage_total";
    public static String SCREEN_INCHES="screen_inches";
    public static String SCREEN_HEIGHT="screen_height";
    public static String SCREEN_WIDTH="screen_width";
    public static String BATTERY_HEALTH = "battery_health";
    public static String BATTERY_CAPACITY_CURRENT = "battery_capacity_current";
    public static String BATTERY_CAPACITY_TOTAL = "battery_capacity_total";
    public static String BATTERY_VOLTAGE = "battery_voltage";
    public static String BATTERY_STATUS = "battery_status";
    public static String BATTERY_PLUGGED = "battery_plugged";
    public static String BATTERY_TECHNOLOGY = "battery_technology";
    /**
     * Decimal byte units, 1000 per step and not 1024, used to turn byte totals into the GB figures
     * shown for RAM and storage.
     */
    private static long KB2B=1000;
    private static long MB2B=1000*KB2B;
    private static long GB2B = 1000*MB2B;

    /**
     * Resolves a string resource through the application-wide context, so the application context
     * must exist before any list builder runs.
     */
    private static String stringId(int resId){
        return CleanerApplication.getContext().getString(resId);
    }
    /**
     * Builds the seven summary rows in a fixed order: model, CPU, screen size, RAM, storage,
     * resolution, Android version. It reads the screen, storage and memory maps directly, so a
     * null map from screenMap or memoryMap reaches the get calls below.
     */
    public static List<DeviceInfoItem> getDeviceInfo(){
        List<DeviceInfoItem> deviceInfoItems=new ArrayList<>();
        Map<String,String> devices=deviceMap();
        Map<String,Float> screens=screenMap();
        Map<String,Long> storages=storageMap();
        Map<String ,Long> memorys=memoryMap();
        DeviceInfoItem model = new DeviceInfoItem(stringId(R.string.model),
                devices.get(DEVICE_MODEL));
        DeviceInfoItem cpu = new DeviceInfoItem(stringId(R.string.cpu),
                DeviceInfoUtils.collectCpuHardware());
        DeviceInfoItem screenSize = new DeviceInfoItem(stringId(R.string.screen_size),
                String.format(Locale.getDefault(),"%.1fInch",screens.get(SCREEN_INCHES)));
        // RAM is whole decimal GB plus one. For example, 3,892,463,616 bytes / 1,000,000,000 = 3,
        // and 3 + 1 gives "4GB".
        DeviceInfoItem ram = new DeviceInfoItem(stringId(R.string.ram),
                String.format(Locale.getDefault(), "%dGB", (memorys.get(MEMORY_TOTAL)/GB2B+1)));
        // Storage total in decimal GB is rounded up to a power of two. For example, 54,000,000,000
        // bytes → 54 → "Internal 64GB".
        DeviceInfoItem storage = new DeviceInfoItem(stringId(R.string.storage),
                String.format(Locale.getDefault(), "Internal %dGB",getCeil2Pow(storages.get(STORAGE_TOTAL)/GB2B)));
        // Height is printed first, then width. For a 1080×2340 panel this gives "2340x1080".
        DeviceInfoItem resolution = new DeviceInfoItem(stringId(R.string.resolution),
                String.format(Locale.getDefault(), "%dx%d", screens.get(SCREEN_HEIGHT).intValue(),
                        screens.get(SCREEN_WIDTH).intValue()));
        DeviceInfoItem androidVersion = new DeviceInfoItem(stringId(R.string.android_version),
                devices.get(DEVICE_VERSION));
        deviceInfoItems.add(model);
        deviceInfoItems.add(cpu);
        deviceInfoItems.add(screenSize);
        deviceInfoItems.add(ram);
        deviceInfoItems.add(storage);
        deviceInfoItems.add(resolution);
        deviceInfoItems.add(androidVersion);
        return deviceInfoItems;
    }

    // Rounds up to the next power of two (2..1024); larger values are returned unchanged
    private static long getCeil2Pow(long gb){
        // Since the loop starts at i = 1, the smallest result is 2, so inputs of 0 or 1 also
        // return 2. For example, gb = 100 checks 2, 4, … 64 and then returns 128 at i = 7.
        for (int i=1;i<11;i++){
            long size = (int)Math.pow(2,i);
            if (size>=gb){
                return size;
            }
        }
        return gb;
    }

    /**
     * Wraps the batteryMap strings as seven labelled rows in display order. The intent must carry
     * the BatteryManager extras that batteryMap reads.
     */
    public static List<DeviceInfoItem> getBatteryInfo(Intent intent){
        List<DeviceInfoItem> batteryInfo = new ArrayList<>();
        Map<String, String> maps = batteryMap(intent);
        DeviceInfoItem batteryHealth = new DeviceInfoItem(stringId(R.string.health_status),
                maps.get(DeviceInfoUtils.BATTERY_HEALTH));
        DeviceInfoItem batteryCurrentCapacity = new DeviceInfoItem(stringId(R.string.current_capacity),
                maps.get(DeviceInfoUtils.BATTERY_CAPACITY_CURRENT));
        DeviceInfoItem batteryTotalCapacity = new DeviceInfoItem(stringId(R.string.total_capacity),
                maps.get(DeviceInfoUtils.BATTERY_CAPACITY_TOTAL));
        DeviceInfoItem batteryVoltage = new DeviceInfoItem(stringId(R.string.voltage),
                maps.get(DeviceInfoUtils.BATTERY_VOLTAGE));
        DeviceInfoItem status = new DeviceInfoItem(stringId(R.string.battery_status),
                maps.get(DeviceInfoUtils.BATTERY_STATUS));
        DeviceInfoItem charger = new DeviceInfoItem(stringId(R.string.charging_status),
                maps.get(DeviceInfoUtils.BATTERY_PLUGGED));
        DeviceInfoItem batteryTechnology = new DeviceInfoItem(stringId(R.string.battery_technology),
                maps.get(DeviceInfoUtils.BATTERY_TECHNOLOGY));
        batteryInfo.add(batteryHealth);
        batteryInfo.add(batteryCurrentCapacity);
        batteryInfo.add(batteryTotalCapacity);
        batteryInfo.add(batteryVoltage);
        batteryInfo.add(status);
        batteryInfo.add(charger);
        batteryInfo.add(batteryTechnology);
        return batteryInfo;
    }

    /**
     * Only pairs the caller-supplied vendor and renderer strings with labels; nothing is queried
     * here.
     */
    public static List<DeviceInfoItem> getGPUInfo(String vendor,String renderer){

        List<DeviceInfoItem> gpuInfo = new ArrayList<>();
        DeviceInfoItem vendorItem = new DeviceInfoItem(stringId(R.string.manufacture),vendor);
        DeviceInfoItem rendererItem = new DeviceInfoItem(stringId(R.string.model),renderer);
        gpuInfo.add(vendorItem);
        gpuInfo.add(rendererItem);
        return gpuInfo;
    }

    /**
     * Produces the CPU name, core count and a clock range. The frequency map values are kHz
     * strings, so they are parsed and then divided by 1000.
     */
    public static List<DeviceInfoItem> getCPUInfo(){
        List<DeviceInfoItem> cpuInfo = new ArrayList<>();
        Map<String,String> cpuMap = cpuMap();
        DeviceInfoItem cpuItem = new DeviceInfoItem(stringId(R.string.cpu),cpuMap.get(DeviceInfoUtils.CPU_HARDWARE));
        DeviceInfoItem core = new DeviceInfoItem(stringId(R.string.core),cpuMap.get(DeviceInfoUtils.CPU_CORES));
        // Integer division truncates. For example, min 300000 kHz and max 2841600 kHz give "300MHz
        // - 2841MHz".
        String clock = String.format(Locale.getDefault(),"%dMHz - %dMHz",
                Integer.parseInt(cpuMap.get(CPU_MIN_FREQ_KHz))/1000,
                Integer.parseInt(cpuMap.get(CPU_MAX_FREQ_KHz))/1000);
        DeviceInfoItem clockRange =new DeviceInfoItem(stringId(R.string.clock_range),clock);
        cpuInfo.add(cpuItem);
        cpuInfo.add(core);
        cpuInfo.add(clockRange);
        return cpuInfo;
    }

    /**
     * Reads constant Build fields; the SDK level is stored as text so that all values fit one
     * String map.
     */
    public static Map<String ,String> deviceMap(){
        Map<String,String> map = new HashMap<>();
        map.put(DeviceInfoUtils.DEVICE_MODEL, android.os.Build.MODEL);
        map.put(DeviceInfoUtils.DEVICE_VERSION,android.os.Build.VERSION.RELEASE);
        map.put(DeviceInfoUtils.DEVICE_VERSION_CODE,String.valueOf(android.os.Build.VERSION.SDK_INT));
        return map;
    }

    /**
     * Returns pixel width, height and a diagonal in inches, or null when the window manager or
     * default display is unavailable.
     */
    public static Map<String,Float> screenMap(){
        WindowManager wm = (WindowManager) CleanerApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm!= null){
            Display display = wm.getDefaultDisplay();
            if (display != null){
                Point p = new Point(0,0);
                // getRealSize reports the full display size without subtracting system
                // decorations, so the resolution and diagonal cover the whole panel.
                display.getRealSize(p);
                int width = p.x;
                int height = p.y;
                DisplayMetrics metrics = new DisplayMetrics();
                // Only xdpi and ydpi, the physical dots per inch on each axis, are taken from the
                // metrics.
                display.getMetrics(metrics);
                float dpx=metrics.xdpi;
                float dpy = metrics.ydpi;
                // Diagonal from each side length in inches. For example, 1080 px at 400 dpi is 2.7
                // in, 2340 px at 400 dpi is 5.85 in, and sqrt(7.29 + 34.22) ≈ 6.44, shown as
                // "6.4Inch".
                float inches = (float) Math.sqrt(Math.pow(width/dpx,2)+Math.pow(height/dpy,2));
                Map<String,Float> map = new HashMap<>();
                map.put(DeviceInfoUtils.SCREEN_WIDTH,(float)width);
                map.put(DeviceInfoUtils.SCREEN_HEIGHT,(float)height);
                map.put(DeviceInfoUtils.SCREEN_INCHES,inches);
                return map;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * Total and available storage in bytes.
     *
     */
    public static Map<String,Long> storageMap() {

        // Measures the primary external storage only when it is removable and mounted; otherwise
        // it measures the internal data partition. Both branches report in the same way.
        if (Environment.isExternalStorageRemovable() &&
                (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
            File path = Environment.getExternalStorageDirectory();
            StatFs state = new StatFs(path.getPath());
            long blockSize = state.getBlockSizeLong();
            long totalBlock = state.getBlockCountLong();
            long availableBlock = state.getAvailableBlocksLong();
            Map<String,Long> map = new HashMap<>();
            // Bytes are block count times block size. For example, 30,000,000 blocks × 4096 bytes
            // = 122,880,000,000. The long getters keep large volumes from overflowing.
            map.put(DeviceInfoUtils.STORAGE_TOTAL,totalBlock*blockSize);
            map.put(DeviceInfoUtils.STORAGE_AVAILABLE,availableBlock*blockSize);
            return map;
        } else {
            File path = Environment.getDataDirectory();
            StatFs state = new StatFs(path.getPath());
            long blockSize = state.getBlockSizeLong();
            long totalBlock = state.getBlockCountLong();
            long availableBlock = state.getAvailableBlocksLong();
            Map<String,Long> map = new HashMap<>();
            map.put(DeviceInfoUtils.STORAGE_TOTAL,totalBlock*blockSize);
            map.put(DeviceInfoUtils.STORAGE_AVAILABLE,availableBlock*blockSize);
            return map;
        }

    }


    /**
     * Total and available memory in bytes.
     *
     */
    public static Map<String,Long> memoryMap() {
        // Returns null when no ActivityManager is available. Otherwise, available memory comes
        // from MemoryInfo and the total comes from /proc/meminfo.
        ActivityManager am =(ActivityManager) CleanerApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am!= null){
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            Map<String,Long> map = new HashMap<>();
            map.put(DeviceInfoUtils.MEMORY_AVAILABLE,outInfo.availMem);
            map.put(DeviceInfoUtils.MEMORY_TOTAL,getRamTotal());
            return map;
        }else {
            return null;
        }
    }

    // Reads the first line of /proc/meminfo (MemTotal, in kB) and converts it to bytes
    private static long getRamTotal() {
        long ram = 0;
        String res;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // The text after the first colon, for example "       3801234 kB", is kept. A missing
            // file or an empty first line ends in the catch below.
            res = br.readLine().split(":")[1];
            br.close();
            if (res != null) {
                res = res.toLowerCase();
                // Lowercasing and dropping the last two characters removes the "kb" unit, and trim
                // leaves just the digits.
                String sub = res.substring(0, res.length() - 2).trim();
                // Converts kB to bytes with a factor of 1024. For example, 3801234 × 1024 =
                // 3,892,463,616. Any failure leaves ram at 0.
                ram = Math.abs(Long.valueOf(sub) * 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ram;
    }

    /**
     * Cores must be counted first, because getCoreNumber rebuilds cpuNameList, which the loop
     * below walks. The result holds the highest max and the lowest min over all cores.
     */
    public static Map<String,String> cpuMap(){
        Map<String,String> cpuInfo = new HashMap<>();
        cpuInfo.put(CPU_HARDWARE,collectCpuHardware());
        cpuInfo.put(CPU_CORES, String.valueOf(getCoreNumber()));
        long maxFreq = 0;
        // Starts at Long.MAX_VALUE so the first core's value replaces it. With no cores found, it
        // stays at MAX_VALUE and is stored as 0.
        long minFreq =Long.MAX_VALUE;
        // A core whose frequency file cannot be read contributes 0. That lowers the minimum to 0
        // but leaves the maximum unaffected. For example, cores with minimum values 300000 and
        // 500000 give 300000.
        for (String item:cpuNameList){
            long max=getMaxCpuFreqKHz(item);
            long min= getMinCpuFreqKHz(item);
            if(max>maxFreq){
                maxFreq = max;
            }
            if(min<minFreq){
                minFreq = min;
            }
        }
        cpuInfo.put(CPU_MAX_FREQ_KHz,String.valueOf(maxFreq));
        cpuInfo.put(CPU_MIN_FREQ_KHz,String.valueOf(minFreq == Long.MAX_VALUE ? 0 : minFreq));
        return cpuInfo;
    }
    /**
     * Returns the value of the first "Hardware" line in /proc/cpuinfo, with the key matched
     * without regard to case. It returns an empty string when there is no such line or when
     * reading fails.
     */
    private static String collectCpuHardware(){
        String key = "Hardware";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] cpuInfos = line.split(":");
                // Only lines that split into exactly two parts are considered, so a line whose
                // value itself contains a colon is skipped.
                if (cpuInfos != null && cpuInfos.length == 2) {
                    String value = cpuInfos[0].trim();
                    String content = cpuInfos[1].trim();
                    if (value.equalsIgnoreCase(key)){
                        return content;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block also runs on the early return above, so the reader is closed
            // whether or not a match was found.
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Reads the first line of the core's cpuinfo_max_freq, a value in kHz. It returns 0 if the
     * file does not exist or cannot be read.
     */
    private static long getMaxCpuFreqKHz(String cpu) {
        long maxCpuFreq = 0;
        String filePath = "/sys/devices/system/cpu/"+cpu+"/cpufreq/cpuinfo_max_freq";
        RandomAccessFile rdm = null;
        try {
            rdm = new RandomAccessFile(
                    filePath, "r");
            try {
                maxCpuFreq = Long.valueOf(rdm.readLine());
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    rdm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return maxCpuFreq;
    }

    /**
     * Same approach as the max reader, but for cpuinfo_min_freq. A missing or unreadable file
     * yields 0.
     */
    private static long getMinCpuFreqKHz(String cpu) {
        long minCpuFreq = 0;
        String filePath = "/sys/devices/system/cpu/"+cpu+"/cpufreq/cpuinfo_min_freq";
        RandomAccessFile rdm = null;
        try {
            rdm = new RandomAccessFile(
                    filePath, "r");
            try {
                minCpuFreq = Long.valueOf(rdm.readLine());
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    rdm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return minCpuFreq;
    }

    private static  long getCurCpuFreq(String cpu) {
        long curCpuFreq = 0;
        String filePath = "/sys/devices/system/cpu/"+cpu+"/cpufreq/scaling_cur_freq";
        RandomAccessFile rdm = null;
        try {
            rdm = new RandomAccessFile(
                    filePath, "r");
            try {
                curCpuFreq = Long.valueOf(rdm.readLine())/8;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return curCpuFreq;
    }

    /**
     * Counts the entries named cpu<N> under /sys/devices/system/cpu. It returns 0 when the
     * directory cannot be listed or the listing throws.
     */
    private static int getCoreNumber(){
        // The list is replaced before listing so the filter's additions hold only this scan.
        // Without this, repeated calls would append duplicates.
        cpuNameList = new ArrayList<>();
        int cores = 0;
        try {
            File file = new File("/sys/devices/system/cpu/");
            File[] subFiles = file.listFiles(new CpuFilter());
            if(subFiles == null){
                return 0;
            }
            cores = subFiles.length;
        } catch (Exception e){
            e.printStackTrace();
        }
        return cores;
    }
    /**
     * Filled only by CpuFilter during getCoreNumber, and it follows the directory's listing order,
     * which need not be numeric. It is public and static, so it is shared by every caller.
     */
    public static List<String> cpuNameList = new ArrayList<>();
    /**
     * Accepts names such as cpu0 or cpu7 but rejects siblings such as cpufreq or cpuidle. Accepted
     * names are recorded in cpuNameList as the listing proceeds.
     */
    static class CpuFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by a number
            if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                cpuNameList.add(pathname.getName());
                return true;
            }
            return false;
        }
    }


    public static HashMap<String, String> batteryMap(Intent intent) {
        HashMap<String, String> batteryInfo = new HashMap<String, String>();

        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN);
        batteryInfo.put(BATTERY_HEALTH, batteryHealth(health));

        // Level and scale default to 0 when the intent lacks them.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Charge percentage scaled to 0–100. For example, level 57 with scale 100 gives 57, and
        // level 150 with scale 200 gives 75.
        int batPercent = (level * 100 / scale);
        double capacity = batteryPower();
        // With a known design capacity, the current row shows capacity and percent, for example
        // "3000mAh / 57%". Without one, it shows only the percent, and the total row shows "-".
        if (capacity > 0) {
            int cap = (int) capacity;
            batteryInfo.put(BATTERY_CAPACITY_CURRENT, cap + "mAh" + " / " + batPercent + "%");
            batteryInfo.put(BATTERY_CAPACITY_TOTAL, cap + "mAh");
        } else {
            batteryInfo.put(BATTERY_CAPACITY_CURRENT, batPercent + "%");
            batteryInfo.put(BATTERY_CAPACITY_TOTAL, "-");
        }

        // The voltage extra is in millivolts and -1 marks it absent, which yields an empty string.
        // For example, 4200 gives "4.2V".
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        if (voltage > 0) {
            batteryInfo.put(BATTERY_VOLTAGE,
                    String.format(Locale.getDefault(), "%.1fV", voltage / 1000.0f));
        } else {
            batteryInfo.put(BATTERY_VOLTAGE, "");
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        batteryInfo.put(BATTERY_STATUS, batteryStatus(status));

        // -1 marks an absent extra and falls to the default branch of batteryCharge, giving an
        // empty string. A value of 0 means on battery.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        batteryInfo.put(BATTERY_PLUGGED, batteryCharge(plugged) );

        // When the technology extra is absent, String.valueOf turns the null into the text "null".
        batteryInfo.put(BATTERY_TECHNOLOGY,
                String.valueOf(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)));
        return batteryInfo;
    }

    /**
     * Cached capacity in mAh. Only a positive value is treated as cached, so a zero or failed read
     * is attempted again on the next call.
     */
    private static double battery_power = 0;
    // Design capacity in mAh via the hidden PowerProfile API, cached after the first success
    private static double batteryPower() {
        // A positive cached value is returned without repeating the reflective lookup.
        if (battery_power > 0.0) {
            return battery_power;
        }
        try {
            // Both the class and the method are found by name at run time. Any failure, including
            // the class being unavailable, is caught below as a Throwable and leaves the cache at
            // 0.
            Object powerProfile = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(CleanerApplication.getContext());
            Object obj = Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
            if (obj != null) {
                // The reflective call returns an Object, which is cast to Double here.
                battery_power = (Double) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return battery_power;
    }

    /**
     * Maps a BatteryManager health code to a localized label. Codes not listed return an empty
     * string.
     */
    private static String batteryHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return stringId(R.string.good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return stringId(R.string.overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return stringId(R.string.dead);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return stringId(R.string.cold);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return stringId(R.string.over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return stringId(R.string.failure);
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                return stringId(R.string.unknown);
            default:
                return "";
        }
    }

    /**
     * Maps the plug source to a localized label. 0 means no charger, and any other unlisted value,
     * including -1, returns an empty string.
     */
    private static String batteryCharge(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return stringId(R.string.ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return stringId(R.string.usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return stringId(R.string.wireless);
            case 0:
                return stringId(R.string.none);
            default:
                return "";
        }
    }

    /**
     * Maps a BatteryManager status code to a localized label. Codes not listed return an empty
     * string.
     */
    private static String batteryStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return stringId(R.string.charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return stringId(R.string.discharging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return stringId(R.string.full);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return stringId(R.string.not_charging);
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                return stringId(R.string.unknown);
            default:
                return "";
        }
    }
}
