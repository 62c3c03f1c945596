/*
 * Helpers for an ad's targets: a check whether an app is installed, and opening an ad's page in
 * WebActivity.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.web.WebActivity;

public class CommonHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty package name is reported as not installed, without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return whether there was a page to open
     */
    public static boolean openUrlInWebView(Context context, ADItemData item, boolean fromClick, boolean renderHtml,
                                           BackUrlInfo backUrlInfo, String requestId, int scene) {
        // renderHtml picks the ad's HTML field and otherwise its link URL; whichever is chosen
        // goes to WebActivity as EXTRA_URL.
        String url = renderHtml ? item.getRenderHtml() : item.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            // Nothing is started when the chosen field is null or empty.
            return false;
        }
        context.startActivity(new Intent(context, WebActivity.class).putExtra(WebActivity.EXTRA_URL, url));
        return true;
    }
}
