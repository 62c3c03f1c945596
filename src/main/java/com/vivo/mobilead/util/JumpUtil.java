/*
 * Turns one ad click into one navigation and returns which kind happened as a RESULT_ code.
 * dealClick tries four steps in order, and the first that applies wins: an enabled deeplink,
 * launching the installed app, the store page on a button click, and last CommonHelper's web view.
 * Any exception from a step is logged and returns RESULT_FAILED without trying the later steps,
 * for example when no app handles the deeplink.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.model.BackUrlInfo;

import vivo.util.VLog;

public class JumpUtil {

    public static final int RESULT_FAILED = 0;
    public static final int RESULT_DEEPLINK = 1;
    public static final int RESULT_OPEN_APP = 2;
    public static final int RESULT_APP_STORE = 3;
    public static final int RESULT_WEB_PAGE = 4;

    /**
     * @return one of the RESULT_ codes
     */
    public static int dealClick(Activity activity, ADItemData item, boolean buttonClick, int clickType, int clickPosition,
                                String requestId, String sourceAppend, BackUrlInfo backUrlInfo, int scene) {
        try {
            Deeplink deeplink = item.getNormalDeeplink();
            // Only status 1 enables the deeplink; any other status falls through to the app and
            // web steps.
            if (deeplink != null && deeplink.getStatus() == 1) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl()))
                        .putExtra("ad_backup_info", backUrlInfo));
                return RESULT_DEEPLINK;
            }
            NormalAppInfo appInfo = item.getNormalAppInfo();
            if (item.isAppAd() && appInfo != null) {
                String packageName = appInfo.getAppPackage();
                if (CommonHelper.isAppInstalled(activity, packageName)) {
                    Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    // An installed package with no launch activity gives a null intent, which ends
                    // in RESULT_FAILED without trying the store or web page.
                    if (launch == null) {
                        return RESULT_FAILED;
                    }
                    activity.startActivity(launch);
                    return RESULT_OPEN_APP;
                }
                // If the app is not installed, only a button click goes to the store, and any
                // other click on an app ad falls through to the web page.
                if (buttonClick) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    return RESULT_APP_STORE;
                }
            }
            return CommonHelper.openUrlInWebView(activity, item, true, false, backUrlInfo, requestId, scene)
                    ? RESULT_WEB_PAGE : RESULT_FAILED;
        } catch (Exception e) {
            VLog.w("JumpUtil", "jump failed", e);
            return RESULT_FAILED;
        }
    }
}
