/*
 * One ad as Gson reads it from the server's answer. It holds the video, the app or quick-app
 * details, the deeplink and display settings, plus the third-party monitor URLs keyed by event
 * type. A few helpers derive the kind of ad from adStyle and pick the icon to match.
 */
package com.vivo.ad.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One ad as the server sends it; the field names are the JSON keys.
 */
public class ADItemData implements Serializable {

    private String adId;
    private String token;
    private String requestID;
    private String positionId;
    // 1: web page, 2: app, 8: quick app (rpk)
    private int adStyle;
    private int showPriority;
    private Video video;
    private AdConfig adConfig;
    private NormalAppInfo normalAppInfo;
    private RpkAppInfo rpkAppInfo;
    private Deeplink normalDeeplink;
    private ADMarkInfo adMarkInfo;
    private String sourceAvatar;
    private String renderHtml;
    private String linkUrl;
    private String adLogo;
    private String adText;
    private String tag;
    private List<String> feedbacks;
    // third-party monitor URLs by Constants.AdEventType
    private Map<Integer, List<String>> monitorUrls;

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getShowPriority() {
        return showPriority;
    }

    public Video getVideo() {
        return video;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public RpkAppInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getRenderHtml() {
        return renderHtml;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }

    /**
     * Null both when the ad has no monitor map and when it has no entry for this event type.
     */
    public List<String> getMonitorUrls(int eventType) {
        return monitorUrls == null ? null : monitorUrls.get(eventType);
    }

    public boolean isAppAd() {
        return adStyle == 2;
    }

    public boolean isRpkAd() {
        return adStyle == 8;
    }

    /**
     * The kind of ad picks the source. With adStyle 2 the icon comes from normalAppInfo, and with
     * 8 from rpkAppInfo; a missing block yields null, not sourceAvatar. Any other style, such as
     * 1, uses sourceAvatar.
     */
    public String getIconUrl() {
        if (isAppAd()) {
            return normalAppInfo == null ? null : normalAppInfo.getIconUrl();
        }
        if (isRpkAd()) {
            return rpkAppInfo == null ? null : rpkAppInfo.getIconUrl();
        }
        return sourceAvatar;
    }
}
