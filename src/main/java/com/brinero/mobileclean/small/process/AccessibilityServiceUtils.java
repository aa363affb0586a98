/*
 * Finds accessibility nodes in a window tree, either by view resource ID or by text taken from a
 * string resource of another installed package. getNodeInfoByText uses getTextByStringId to turn a
 * resource name into the label to search for. Both lookups return null rather than an empty list
 * when nothing matches.
 */
package com.brinero.mobileclean.small.process;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class AccessibilityServiceUtils {
    private static String TAG = "AccessibilityServiceUtils";

    /**
     * Reads the string through a package context of packageName, so the text comes from that app's
     * resources. Returns null when the package is missing or the name does not resolve:
     * getIdentifier gives 0 for an unknown name, getString(0) throws, and the empty catch absorbs
     * it.
     */
    public static String getTextByStringId(Context mContext, String stringId, String packageName) {
        Context packageContext = null;
        String text = null;
        try {
            packageContext =
                    mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (packageContext != null) {
            try {
                text = packageContext
                        .getResources()
                        .getString(
                                packageContext.getResources().getIdentifier(stringId, "string",
                                        packageName));
            } catch (Exception e) {
            }
        }

        return text;
    }

    /**
     * Tries the IDs in array order and returns the first non-empty match, so earlier entries win;
     * e.g. with {x, y}, a hit on x means y is never searched. Returns null below API 18, for a
     * null root, or when no ID matches. viewList must be non-null.
     */
    public static List<AccessibilityNodeInfo> getNodeInfoById(Context mContext, AccessibilityNodeInfo info,
                                                              String[] viewList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        if (info == null) {
            return null;
        }
        for (int i = 0; i < viewList.length; i++) {
            List<AccessibilityNodeInfo> listInfo = info.findAccessibilityNodeInfosByViewId(viewList[i]);
            if (listInfo != null && listInfo.size() > 0) {
                return listInfo;
            }
        }

        return null;
    }



    /**
     * Only viewList[0] is used, resolved as a string resource of packageName. Returns null for an
     * empty array, an unresolved name or no matching node. info must be non-null.
     */
    public static List<AccessibilityNodeInfo> getNodeInfoByText(Context mContext, AccessibilityNodeInfo info,
                                                                String[] viewList, String packageName) {
        if (viewList.length > 0) {
            String text = getTextByStringId(mContext, viewList[0], packageName);
            if (text == null) {
                return null;
            }
            List<AccessibilityNodeInfo> listInfo = info.findAccessibilityNodeInfosByText(text);
            if (listInfo != null && listInfo.size() > 0) {
                return listInfo;
            }
        }
        return null;
    }



}
