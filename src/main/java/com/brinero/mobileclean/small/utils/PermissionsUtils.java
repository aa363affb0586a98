/*
 * Checks and requests the app's permissions: ordinary runtime permissions, usage access, drawing
 * over other apps, and the app's own accessibility service. Each special permission has no runtime
 * dialog, so its request opens the matching system Settings screen, and for usage access and
 * accessibility it also launches AccessTipActivity with a tip code. The accessibility check reads
 * the secure settings: it first reads the global enabled flag, then searches the enabled-services
 * list for this app's service.
 */
package com.brinero.mobileclean.small.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brinero.mobileclean.small.activity.AccessTipActivity;
import com.brinero.mobileclean.small.process.MyAccessibilityService;

public class PermissionsUtils {
    /*检查权限是否已授予*/
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Usage access cannot be granted through the runtime dialog, so the Settings screen is
        // opened instead; the caller's onActivityResult receives requestCode.
        if (Manifest.permission.PACKAGE_USAGE_STATS.equals(permission)) {
            Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivityForResult(i, requestCode);
            AccessTipActivity.createNewAccessTipActivity(activity, AccessTipActivity.openUsageAccess);
        } else {
            // The grant or denial arrives in the activity's onRequestPermissionsResult with the
            // same requestCode.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission}, requestCode);
        }
    }

    /*获取弹窗权限---是否存在*/
    public static boolean hasWindowOverlayPermission(Context context){
        return Settings.canDrawOverlays(context);
    }

    /*设置---》弹窗权限*/
    public static void openSetting_WindowOverlayPermission(Context context){
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /*获取---》无障碍权限*/
    public static boolean hasAccessibilityPermission(Context context) {
        final String packageName = context.getPackageName();
        // Built as "package/canonical class name", the same form as the entries in the
        // enabled-services list.
        final String serviceName = packageName + "/" + MyAccessibilityService.class.getCanonicalName();
        // Stays 0 when the setting is missing, so a missing setting counts as disabled.
        int ok =0;
        try {
            ok = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),Settings.Secure.ACCESSIBILITY_ENABLED);
        }catch (Settings.SettingNotFoundException ex) {
            Log.e("PermissionsUtils","Error finding setting, default accessibility to not found: "+ex.getMessage());
        }
        // ENABLED_ACCESSIBILITY_SERVICES holds services separated by ':', so each piece is one
        // component name.
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (ok == 1) {
            Log.v("PermissionsUtils","***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    Log.v("PermissionsUtils","-------------- > accessibilityService :: "+ accessibilityService +" "+ serviceName);
                    // Matching ignores case, and the first match returns true; a null or
                    // non-matching list falls through to false.
                    if (accessibilityService.equalsIgnoreCase(serviceName)) {
                        Log.v("PermissionsUtils","We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("PermissionsUtils","***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    /*设置---》无障碍权限*/
    public static void openSetting_AccessibilityPermission(Context context){
        // A failure to open Settings is caught and printed, so the tip screen below still
        // launches.
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
        AccessTipActivity.createNewAccessTipActivity(context,AccessTipActivity.accessibilityServiceAccess);
    }
}
