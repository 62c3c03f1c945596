/*
 * Asks the ad server for the ads of one position and hands the parsed answer to the subclass on
 * the main thread. fetchAd builds the URL from the server set in VivoAdManager.init, the params'
 * position and the subclass's material type, then fetches and parses it through ReportUtil and
 * Gson. It ends in fetchADSuccess or fetchADFailure. The request id made at construction ties
 * together the request, the errors and the reports of one instance.
 */
package com.vivo.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.video.VideoAdParams;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import vivo.util.VLog;

public abstract class BaseAd {

    private static final String TAG = "BaseAd";

    protected Context mContext;
    protected VideoAdParams mParams;
    /**
     * Made once per instance, so every fetch and report of the same object carries the same id.
     */
    protected String mRequestID;
    protected String mSourceAppend;
    protected BackUrlInfo mBackUrlInfo;

    // the server's answer to GET /ad
    private static class AdResponse {
        /**
         * Gson fills these by field name; code 0 means success, and any other code becomes an
         * AdError carrying msg, token and showPriority.
         */
        int code;
        String msg;
        String token;
        int showPriority;
        List<ADItemData> ads;
    }

    public BaseAd(Context context, VideoAdParams params) {
        mContext = context;
        mParams = params;
        mRequestID = UUID.randomUUID().toString();
        mSourceAppend = params.getSourceAppend();
        mBackUrlInfo = params.getBackUrlInfo();
    }

    /**
     * The answer always arrives after this returns, on the main thread.
     */
    protected void fetchAd(int adType) {
        String url = VivoAdManager.getInstance().getServerUrl() + "/ad?positionId=" + ReportUtil.encode(mParams.getPositionId())
                + "&adType=" + adType + "&materialType=" + getRequestMaterialType() + "&requestId=" + mRequestID;
        ReportUtil.execute(() -> {
            AdResponse response;
            try {
                // Gson returns null for an empty body; requireNonNull turns that into an
                // exception, so it takes the same path as a network or parse failure.
                response = Objects.requireNonNull(new Gson().fromJson(
                        new String(ReportUtil.get(url), StandardCharsets.UTF_8), AdResponse.class), "empty answer");
            } catch (Exception e) {
                VLog.w(TAG, "ad request failed", e);
                // A failed fetch or parse becomes an answer with NETWORK_ERROR and the exception
                // text; token stays null and showPriority 0.
                response = new AdResponse();
                response.code = AdError.NETWORK_ERROR;
                response.msg = String.valueOf(e);
            }
            // The lambda needs this final copy, because response is assigned in two branches.
            AdResponse answer = response;
            // Posting to the main looper delivers the result on the main thread and never inside
            // the fetchAd call itself.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer.code == 0) {
                    fetchADSuccess(answer.ads);
                } else {
                    fetchADFailure(new AdError(answer.code, answer.msg, mRequestID, answer.token, answer.showPriority));
                }
            });
        });
    }

    protected void reportAdRequestSuccess(ADItemData item, int adCount) {
        ReportUtil.reportAdRequestSuccess(item, getReportAdType(), adCount, mRequestID, mSourceAppend);
    }

    /**
     * The request id reaches the failure report through the AdError.
     */
    protected void reportAdRequestFailed(AdError error, int adCount) {
        ReportUtil.reportAdRequestFailed(error, getReportAdType(), adCount, mSourceAppend);
    }

    protected void reportAdThirdPartyEvent(ADItemData item, int eventType) {
        ThirdReportUtil.reportAdThirdPartyEvent(item, eventType, mRequestID);
    }

    public abstract void setExtendCallback(IExtendCallback callback);

    protected abstract void fetchADSuccess(List<ADItemData> list);

    protected abstract void fetchADFailure(AdError error);

    protected abstract String getReportAdType();

    protected abstract int getAdType();

    protected abstract int getRequestMaterialType();
}
