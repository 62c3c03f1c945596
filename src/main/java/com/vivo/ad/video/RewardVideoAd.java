/*
 * Loads one reward-video ad through the base class, keeps the first returned item, and starts a
 * full-screen activity to show it. loadAd requests ad type 9. The success hook stores the item,
 * prefetches its material, reports, and then notifies the extend callback and the listener. The
 * failure hook retries once before reporting failure. showAd does nothing until a load has
 * succeeded, and the retry counter is static, so all instances share it.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.extendvideo.PlayerManager;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.video.RewardVideoActivity;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VideoListenerManager;

import java.util.List;

/**
 * 激励视频广告加载类，依靠父类加载数据
 *
 */
public class RewardVideoAd extends BaseAd {

    /**
     * Holds the item from the last successful load. It stays null until then, and showAd returns
     * early while it is null.
     */
    private ADItemData adItemData;
    private VideoAdListener listener;
    /**
     * Copied from the parent's mRequestID when the object is built. It is the key for the listener
     * registry and is also sent to the activity.
     */
    private String requestId;
    /**
     * Counts consecutive failed loads across all instances. A success resets it to zero, and so
     * does the failure that finally gets reported.
     */
    private static int failureCount = 0;
    /**
     * Optional callback, set through setExtendCallback. It receives a ResponseBean carrying the
     * success flag on load success and the error details on load failure.
     */
    private IExtendCallback extendCallback;

    public RewardVideoAd(Context context, VideoAdParams params, VideoAdListener listener) {
        super(context, params);
        this.listener = listener;
        this.requestId = mRequestID;
    }

    public void loadAd() {
        fetchAd(9);
    }

    /**
     * 显示广告
     *
     * @param activity 上下文
     */
    public void showAd(Activity activity) {
        if (adItemData == null) {
            return;
        }
        // Stores the listener under requestId, which is the same value sent as the ad_request_id
        // extra, so both sides use one key.
        VideoListenerManager.getInstance().putListener(requestId, listener);
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("ad_data", adItemData);
        intent.putExtra("ad_source_append", mSourceAppend);
        intent.putExtra("AD_TYPE", getReportAdType());
        intent.putExtra("ad_backup_info", mBackUrlInfo);
        intent.putExtra("ad_request_id", requestId);
        activity.startActivity(intent);
    }

    @Override
    protected void fetchADSuccess(List<ADItemData> list) {
        // Only the first item is used. An empty list or a null first item is a failure.
        if (list != null && list.size() > 0 && null != list.get(0)) {
            adItemData = list.get(0);
            /**
             * 拉取素材
             */
            ViewUtils.fetchMaterial(adItemData);
            /**
             * 上报信息
             */
            reportAdRequestSuccess(adItemData, 1);
            reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED);
            if (extendCallback != null) {
                ResponseBean responseBean = new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.VIVO)
                        .setShowPriority(adItemData.getShowPriority())
                        .setSuccess(true)
                        .setToken(adItemData.getToken())
                        .setId(adItemData.getAdId())
                        .setReqId(adItemData.getRequestID());
                extendCallback.onAdLoad(responseBean);
            }
            if (listener != null) {
                listener.onAdLoad();

                // The video URL goes to PlayerManager only when a listener is set and the item
                // carries a video.
                if (null != adItemData && null != adItemData.getVideo()) {
                    PlayerManager.from().setVideoPlayer(adItemData.getVideo().getVideoUrl());
                }
            }
            failureCount = 0;
        } else {
            // An empty result takes the same failure path as a network error, including the single
            // retry.
            fetchADFailure(new AdError(AdError.NO_AD, "no ad", requestId, null, 0));
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        extendCallback = callback;
    }

    @Override
    protected void fetchADFailure(AdError error) {
        // A failure report goes out for every failure, including the one that triggers the retry.
        reportAdRequestFailed(error, 1);
        // The first failure (count 0) fetches again and raises the count to 1. A second failure in
        // a row resets the count and notifies the listener and the callback. Example: fail, retry,
        // fail gives two failure reports but only one onAdFailed.
        if (failureCount < 1) {
            fetchAd(9);
            failureCount++;
        } else {
            failureCount = 0;
            if (listener != null) {
                listener.onAdFailed(error.toString());
            }
            if (extendCallback != null) {
                ResponseBean responseBean = new ResponseBean()
                        .setCode(error.getErrorCode())
                        .setError(error.getErrorMsg())
                        .setReqId(error.getRequestId())
                        .setMediaSource(ParserField.MediaSource.VIVO)
                        .setToken(error.getToken())
                        .setShowPriority(error.getShowPriority())
                        .setSuccess(false);
                extendCallback.onAdLoad(responseBean);
            }
        }
    }

    /**
     * Returns the string form of the same type 9 that loadAd passes to fetchAd.
     */
    @Override
    protected String getReportAdType() {
        return "9";
    }

    @Override
    protected int getAdType() {
        return 9;
    }

    @Override
    protected int getRequestMaterialType() {
        return 2;
    }
}
