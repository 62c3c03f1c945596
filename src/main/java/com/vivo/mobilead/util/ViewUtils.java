/*
 * Queues one background download for each non-empty material URL and stores each decoded bitmap in
 * MaterialHelper, keyed by its URL.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;

import vivo.util.VLog;

public class ViewUtils {

    /**
     * Downloads the ad's preview image and icon in the background into MaterialHelper.
     */
    public static void fetchMaterial(ADItemData item) {
        String preview = item.getVideo() == null ? null : item.getVideo().getPreviewImgUrl();
        // The preview is null when the ad has no video, and null or empty URLs are skipped, so at
        // most two tasks are queued.
        for (String url : new String[]{preview, item.getIconUrl()}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ReportUtil.execute(() -> {
                try {
                    byte[] data = ReportUtil.get(url);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray returns null for bytes that are not an image, and such
                    // results are dropped without a log entry.
                    if (bitmap != null) {
                        MaterialHelper.from().putBitmap(url, bitmap);
                    }
                } catch (Exception e) {
                    VLog.w("ViewUtils", "material failed: " + url, e);
                }
            });
        }
    }
}
