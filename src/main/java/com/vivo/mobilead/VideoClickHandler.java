/*
 * Decides whether a press on the video opens the ad. Only a press whose down point lies inside the
 * given visible rectangle counts. It then calls JumpUtil.dealClick with this ad and its request
 * data and hands the result code to the callback. A null rectangle or a point outside it does
 * nothing, and the callback is not called.
 */
package com.vivo.mobilead;

import android.app.Activity;
import android.graphics.Rect;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.JumpUtil;

public class VideoClickHandler {

    public interface ClickCallback {
        void onClickResult(int clickResultCode);
    }

    private final Activity activity;
    private final ADItemData item;
    private final BackUrlInfo backUrlInfo;
    private final String requestId;
    private final String sourceAppend;

    public VideoClickHandler(Activity activity, ADItemData item, BackUrlInfo backUrlInfo, String requestId, String sourceAppend) {
        this.activity = activity;
        this.item = item;
        this.backUrlInfo = backUrlInfo;
        this.requestId = requestId;
        this.sourceAppend = sourceAppend;
    }

    public void handleVideoClick(int downX, int downY, Rect visibleRect, ClickCallback callback) {
        if (visibleRect == null || !visibleRect.contains(downX, downY)) {
            return;
        }
        callback.onClickResult(JumpUtil.dealClick(activity, item, false, 1, 3, requestId, sourceAppend, backUrlInfo, 0));
    }
}
