/*
 * Runs one reward-video playback inside an activity. startPlayer creates a MediaPlayer view over
 * the window's decor view, makes this object its listener and starts the video. The player's
 * callbacks then report start, exposure, clicks, completion and errors, and forward them to
 * VideoAdListener. On completion or a stall error, showEndPage shows an HTML page, an in-player
 * end card or a go-where dialog, and sets needCloseCallback when the flow leaves the card. resume
 * checks that flag to send the close callback, and release removes the player and finishes the
 * activity.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.ad.feedback.FeedbackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RpkAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.MediaPlayer;
import com.vivo.mobilead.VideoClickHandler;
import com.vivo.mobilead.listener.IGoWhereListener;
import com.vivo.mobilead.listener.OnFeedbackClickListener;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

import vivo.util.VLog;

public class VideoAdController implements MediaPlayer.VideoPlayerListener {

    private static final String TAG = "VideoAdController";

    /**
     * Stays -1 until getButtonText or showGoWhereDialog sets it: 1 when the app is not installed,
     * 2 to open the installed app, 3 for details. Every click report carries it.
     */
    private int adAction = -1;
    private MediaPlayer player;
    private Activity activity;
    private String requestId;
    private String sourceAppend;
    private VideoAdListener videoListener;
    private ADItemData adItemData;
    private BackUrlInfo backUrlInfo;
    private VideoClickHandler clickHandler;
    /**
     * When this is false, an incomplete style-1 ad with no active deeplink jumps straight to its
     * target instead of showing the go-where dialog.
     */
    private boolean playEndInteractive = true;// PlayEndInteraction 为 2 时为 true
    private String actionText = "";
    /**
     * Set by checkAdInfo and sent with every exposure report.
     */
    private int showStatus = 1;// 1: 素材完整  0：缺少标题、描述或图标
    /**
     * Result of the last JumpUtil.dealClick call or video-click callback. reportAdClick includes
     * it.
     */
    private int clickResult;

    private boolean clicked = false;
    private boolean completed = false;
    private boolean exposed = false;
    /**
     * True from setVideoSource until release. startPlayer returns early while it is set.
     */
    private boolean attached;
    /**
     * Blocks a second startPlayer while a player is being built. It is cleared when the player
     * view detaches from the window, or in destroy.
     */
    private boolean viewAttaching = false;
    /**
     * True when the end step leads away from the in-player card: an HTML page, a direct jump or
     * the go-where dialog. The next resume then sends the close callback and releases.
     */
    private boolean needCloseCallback = false;
    /**
     * Ensures the third-party start-play event is sent at most once per controller.
     */
    private volatile boolean startReported = false;
    /**
     * True while the feedback dialog is visible, so resume does not restart playback underneath
     * it.
     */
    private boolean dialogShowing = false;
    /**
     * Set only by the stall error. It lets resume close through onVideoClose instead of the
     * after-completion callback.
     */
    private boolean errorOccurred = false;

    /**
     * @param item     广告数据
     */
    public VideoAdController(@NonNull Activity activity, @NonNull ADItemData item, @NonNull VideoAdListener listener, String requestId,
                             String sourceAppend, BackUrlInfo backUrlInfo) {

        this.activity = activity;
        adItemData = item;
        this.videoListener = listener;
        this.requestId = requestId;
        this.sourceAppend = sourceAppend;
        this.backUrlInfo = backUrlInfo;
        checkAdInfo(item);
        // Writes the current clicked value (false) to the shared is_click setting. This gives
        // reportAdClick a fresh one-time third-party click check for this ad.
        FPSetting.getInstance().putBoolean("is_click", clicked);
        if (null != item.getAdConfig()) {
            // Only a value of 2 turns end interaction on. With no AdConfig it defaults to true.
            playEndInteractive = item.getAdConfig().getPlayEndInteraction() == 2;
        } else {
            playEndInteractive = true;
        }
        clickHandler = new VideoClickHandler(activity, adItemData, backUrlInfo, requestId, sourceAppend);
    }

    /**
     * Chooses the icon by ad style: NormalAppInfo for style 2, RpkAppInfo for style 8, the source
     * avatar for any other. An empty title, description or icon sets showStatus to 0. With no
     * video the check is skipped and showStatus stays 1.
     */
    private void checkAdInfo(ADItemData item) {
        int adStyle = item.getAdStyle();
        Video video = item.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String iconUrl = "";
        NormalAppInfo normalAppInfo = item.getNormalAppInfo();
        RpkAppInfo rpkAppInfo = item.getRpkAppInfo();
        if (adStyle == 2) {
            if (normalAppInfo != null) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = item.getSourceAvatar();
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl)) {
            showStatus = 0;
        }
    }


    /**
     * 播放引擎回调，视频播放器播放视频时回调，视频正式播放时回调
     *
     * @param currentPosition 当前视频播放进度
     */
    @Override
    public void onStart(int currentPosition) {
        VLog.e(TAG, "onStart:::" + currentPosition);
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        // The internal start-play report goes out on every onStart, including resumes from a later
        // position.
        ReportUtil.reportVideoStartPlay(adItemData, requestId, sourceAppend, "" + ParserField.MediaSource.VIVO);
        // The third-party event goes out only for a start at position 0 that has not been sent
        // yet. Example: onStart(0) sends it, but a later onStart(0) or onStart(5000) does not.
        if (currentPosition == 0 && !startReported) {
            startReported = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, requestId);
        }
    }

    /**
     * 播放引擎回调，播放完成时回调
     */
    @Override
    public void onCompletion(int currentPosition) {
        if (videoListener != null) {
            videoListener.onVideoCompletion();
        }
        // 上报视频自然播放完成
        ReportUtil.reportVideoPlay(adItemData, currentPosition, -1, 1, requestId, sourceAppend);
        // Repeated completions each send the internal report, but the third-party play-end event
        // is sent only once.
        if (!completed) {
            completed = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, requestId);
        }
        showEndPage();
    }

    /**
     * With no renderHtml, the in-player end view is built. Otherwise the HTML opens in a web view,
     * needCloseCallback makes the next resume close the ad, and the ad mark info is flagged to
     * report close.
     */
    private void showEndPage() {
        if (activity != null && adItemData != null) {
            if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
                showEndView(getButtonText(), adItemData);
            } else {
                needCloseCallback = true;
                CommonHelper.openUrlInWebView(activity, adItemData, false, true,
                        backUrlInfo, requestId, 0);
                ADMarkInfo markInfo = adItemData.getADMarkInfo();
                if (markInfo != null) {
                    markInfo.setReportClose(true);
                }
            }
        }
    }

    @Override
    public void onClose(int currentPosition) {
        VLog.d(TAG, "onClose");
        // Same progress report as onCompletion, but with 0 in place of the 1 used for natural
        // completion.
        ReportUtil.reportVideoPlay(adItemData, currentPosition, -1, 0, requestId, sourceAppend);
        ReportUtil.reportAdClosed(adItemData, requestId, sourceAppend, 1, currentPosition, 7);
        if (videoListener != null) {
            videoListener.onVideoClose(currentPosition);
        }
        // release removes the player and finishes the activity, so no further callbacks from this
        // player are handled.
        release();
    }

    /**
     * Picks the icon the same way as checkAdInfo, and also needs a preview image. If any of title,
     * description, icon or preview is empty, no card is drawn and the method returns after one of
     * two actions. A style-1 ad with end interaction off and no active deeplink jumps directly,
     * and every other case shows the go-where dialog.
     */
    private void showEndView(String buttonText, ADItemData item) {
        int adStyle = item.getAdStyle();
        Video video = item.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String previewImgUrl = video.getPreviewImgUrl();
        String iconUrl = "";
        NormalAppInfo normalAppInfo = item.getNormalAppInfo();
        RpkAppInfo rpkAppInfo = item.getRpkAppInfo();
        if (adStyle == 2) {
            if (normalAppInfo != null) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = item.getSourceAvatar();
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(previewImgUrl)) {

            needCloseCallback = true;
            Deeplink deeplink = item.getNormalDeeplink();
            // A deeplink counts only when its status is 1.
            boolean hasDeeplink = (deeplink != null && 1 == deeplink.getStatus());
            if (item.getAdStyle() == 1 && !playEndInteractive && !hasDeeplink) {
                // 素材不全、无 deeplink 且未配置播放完成交互时直接跳转
                clickResult = JumpUtil.dealClick(activity, item, true, 3, 1, requestId, sourceAppend, backUrlInfo, 0);
                // Passes -999 for all four coordinates, since this jump follows completion rather
                // than a touch, with click type 3 and position 1.
                reportAdClick(-999, -999, -999, -999, 3, 1);
            } else {
                showGoWhereDialog();

            }
            return;
        } else {
            needCloseCallback = false;
        }
        boolean hasClickArea = false;
        boolean hasDownloadButton = true;
        if (item.getAdConfig() != null) {
            AdConfig config = item.getAdConfig();
            // The card is clickable only when endingCardClickable is 1, and the download button
            // shows unless endingCardDldtype is 0. Without AdConfig there is no click area and the
            // button is shown.
            hasClickArea = config.getEndingCardClickable() == 1;
            hasDownloadButton = config.getEndingCardDldtype() != 0;
        }
        Bitmap previewBitmap = MaterialHelper.from().getBitmap(previewImgUrl);
        Bitmap iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        // Style 2 shows the end card with the app's score and download count. Style 8 shows it
        // with -1 and an empty count. Any other style gets the dialog view.
        if (adStyle == 2) {
            float score = -1;
            String downloadCount = "";
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                downloadCount = normalAppInfo.getDownloadCount();
            }
            player.showEndView(previewBitmap, iconBitmap, title, desc,
                    score, downloadCount, buttonText, item.getAdLogo(), item.getAdText(), item.getTag(),
                    hasClickArea, hasDownloadButton, completed);
        } else {
            if (adStyle == 8) {
                player.showEndView(previewBitmap, iconBitmap, title, desc,
                        -1, "", buttonText, item.getAdLogo(), item.getAdText(), item.getTag(),
                        hasClickArea, hasDownloadButton, completed);
            } else {
                player.showDialogView(previewBitmap, iconBitmap, title, desc,
                        buttonText, item.getAdLogo(), item.getAdText(), item.getTag(),
                        hasClickArea, hasDownloadButton, completed);
            }
        }
    }

    /**
     * Missing title, description or icon always falls back to the plain bottom button. With
     * complete material, videoBtnStyle 0 (also the default when there is no AdConfig) gives the
     * button, and any other value gives the banner with the config's clickable and download flags.
     */
    private void showBottomView(String buttonText, ADItemData item) {
        int adStyle = item.getAdStyle();
        Video video = item.getVideo();
        if (video == null) {
            return;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String iconUrl = "";
        if (adStyle == 2) {
            NormalAppInfo normalAppInfo = item.getNormalAppInfo();
            if (normalAppInfo != null) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            RpkAppInfo rpkAppInfo = item.getRpkAppInfo();
            if (rpkAppInfo != null) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = item.getSourceAvatar();
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl)) {
            player.showBottomButton(buttonText, item);
            return;
        }

        AdConfig config = item.getAdConfig();
        int playAreaStyle = 0;
        boolean hasClickArea = false;
        boolean hasDownloadButton = true;
        if (config != null) {
            playAreaStyle = config.getVideoBtnStyle();
            hasClickArea = config.getVideoBannerClickable() == 1;
            hasDownloadButton = config.getVideoBannerDldtype() != 0;
        }
        if (playAreaStyle == 0) {
            player.showBottomButton(buttonText, item);
        } else {
            player.showBottomBanner(item, hasClickArea, hasDownloadButton);
        }
    }

    /**
     * 播放引擎回调，点击关闭按钮视频播放完成时回调
     */
    @Override
    public void onCloseWhenFinish() {
        VLog.d(TAG, "onCloseWhenFinish");
        if (videoListener != null) {
            videoListener.onVideoCloseAfterComplete();
        }
        // Reports the ad as removed after a close that follows completion; onClose sends the close
        // report instead.
        ReportUtil.reportVideoRemove(adItemData, requestId);
        release();
    }

    /**
     * 播放引擎回调，播放失败时回调
     */
    @Override
    public void onError(String msg) {
        // Only this exact message counts as a stall. It marks errorOccurred and shows the end page
        // as if playback had ended. Any other message is just forwarded and reported as a show
        // failure.
        if ("视频播放卡顿".equals(msg)) {
            errorOccurred = true;
            showEndPage();
        }
        if (videoListener != null) {
            videoListener.onVideoError(msg);
        }
        ReportUtil.reportAdShowFailed(adItemData, 1, requestId, sourceAppend);
    }

    /**
     * 播放引擎回调，播放失败时，点击关闭按钮回调
     */
    @Override
    public void onErrorClickClose() {
        VLog.d(TAG, "onErrorClickClose");
        release();
    }

    // 广告被点击，如果是点击了按钮类型，第五个参数为true，反之为false

    /**
     * @param buttonClick 按钮是否被点击
     */
    @Override
    public void onADBtnClick(int downX, int downY, int upX, int upY, boolean buttonClick,
                             int clickType, int clickPosition) {
        if (activity != null) {
            // Click type and position come from the player. Jumping happens first, so the report
            // below carries this jump's clickResult.
            clickResult = JumpUtil.dealClick(activity, adItemData,
                    buttonClick,
                    clickType,
                    clickPosition,
                    requestId,
                    sourceAppend,
                    backUrlInfo,
                    0);
            reportAdClick(downX, downY, upX, upY, clickType, clickPosition);
        }
    }

    @Override
    public void onVideoClick(final int downX, final int downY, final int upX, final int upY) {
        if (activity != null) {
            // VideoClickHandler decides from the tap position inside the visible video rect. The
            // click is reported from the callback with type 1 and position 3, after clickResult is
            // stored.
            clickHandler.handleVideoClick(downX, downY, player.getVideoVisibleRect(), new VideoClickHandler.ClickCallback() {
                @Override
                public void onClickResult(int clickResultCode) {
                    clickResult = clickResultCode;
                    reportAdClick(downX, downY, upX, upY, 1, 3);
                }
            });

        }
    }

    @Override
    public void onVideoExposure() {
        // The internal exposure report goes out on every call, while the third-party show event
        // goes out only on the first.
        ReportUtil.reportAdShow(adItemData, showStatus, requestId, sourceAppend, "" + ParserField.MediaSource.VIVO, 0);
        if (!exposed) {
            exposed = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, requestId);
        }
    }

    public void pause() {
        // Works on a local copy because release sets the field to null.
        MediaPlayer p = player;
        if (p != null) {
            p.onPause();
        }
    }

    public void resume() {
        MediaPlayer p = player;
        // Playback stays paused while the feedback dialog is open, and dialogDismissListener
        // resumes it.
        if (p != null && !dialogShowing) {
            p.onResume();
        }
        // After the end step set needCloseCallback, resume closes the ad. After completion it
        // sends onVideoCloseAfterComplete. After a stall it sends onVideoClose with the player
        // position, or 0 with no player. release then finishes the activity.
        if (needCloseCallback && (completed || errorOccurred)) {
            if (videoListener != null) {
                if (completed) {
                    videoListener.onVideoCloseAfterComplete();
                } else {
                    int current = 0;
                    if (player != null) {
                        current = player.getCurrentPosition();
                    }
                    videoListener.onVideoClose(current);
                }
            }
            release();
        }
    }

    /**
     * Destroys the player and clears the one-time flags; attached and the player reference are
     * left as they are.
     */
    public void destroy() {
        MediaPlayer p = player;
        if (p != null) {
            p.onDestroy();
        }
        clicked = false;
        completed = false;
        exposed = false;
        viewAttaching = false;
    }

    /**
     * Returns while a player is attached or still being created, so repeated calls build at most
     * one player until those guards clear.
     */
    public void startPlayer() {
        if (attached) {
            return;
        }
        if (viewAttaching) {
            return;
        }
        viewAttaching = true;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        player = new MediaPlayer(activity, adItemData);
        player.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VLog.d(TAG, "onViewDetachedFromWindow");
                viewAttaching = false;
            }
        });
        player.setVideoPlayerListener(this);
        player.setLayoutParams(lp);
        player.setClickable(true);

        //--------------------底部控件状态显示控制---------------------

        showFeedback();
        showBottomView(getButtonText(), adItemData);

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // When isNeed() is true, the player is inset by the navigation bar height: at the bottom
        // in portrait, on the right in landscape.
        if (VivoAdManager.getInstance().isNeed()) {
            FrameLayout.LayoutParams fly = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            if (!DeviceInfo.isLandscape(activity)) {
                fly.bottomMargin = DeviceInfo.getNavigationBarHeight(activity);
            } else {
                fly.rightMargin = DeviceInfo.getNavigationBarHeight(activity);
            }

            rootView.addView(player, fly);
        } else {
            rootView.addView(player);
        }
        // setVideoSource sets attached, so later startPlayer calls return at the first guard.
        setVideoSource();

    }

    private void setVideoSource() {
        attached = true;
        String url = "";
        // With no video, an empty URL is passed to the player.
        Video video = adItemData.getVideo();
        if (video != null) {
            url = video.getVideoUrl();
        }

        if (player != null) {
            player.setVideoSource(url, "videoInStream", false, adItemData.getPositionId(), adItemData.getRequestID());
        }
    }


    /**
     * Clears attached, removes the player from the decor view, drops the reference and finishes
     * the activity. With no activity, only attached is cleared.
     */
    protected void release() {
        attached = false;
        if (activity != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            if (player != null) {
                rootView.removeView(player);
            }
            player = null;
            activity.finish();
        }
    }

    /**
     * 展示不喜欢弹窗
     *
     */
    private void showFeedback() {
        // The feedback tag appears only when there is at least one feedback entry. Its dialog's
        // show and dismiss listeners pause and resume playback.
        if (adItemData != null
                && adItemData.getFeedbacks() != null
                && adItemData.getFeedbacks().size() > 0) {
            player.showFeedbackTag(new OnFeedbackClickListener() {
                @Override
                public void onFeedbackClick(View view) {
                    new FeedbackDialog.Builder(activity)
                            .setRequestId(requestId)
                            .setAdItemData(adItemData)
                            .setOnDismissListener(dialogDismissListener)
                            .setOnShowListener(dialogShowListener)
                            .show();
                }
            });
        }
    }

    /**
     * The label is computed once and cached in actionText, and adAction is set at the same time.
     * Style-1 and rpk ads get details (3). Other ads get details (3) if installed with an active
     * deeplink, open (2) if installed without one, and install (1) if not installed. With no
     * NormalAppInfo the text stays empty and is recomputed on the next call.
     */
    private String getButtonText() {

        if (TextUtils.isEmpty(actionText)) {
            if (adItemData.getAdStyle() != 1 && !adItemData.isRpkAd()) {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    boolean hasInstalled = CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage());
                    if (hasInstalled) {
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        boolean hasDeeplink = (deeplink != null && 1 == deeplink.getStatus());
                        if (hasDeeplink) {
                            actionText = "查看详情";
                            adAction = 3;
                        } else {
                            actionText = "立即打开";
                            adAction = 2;
                        }
                    } else {
                        actionText = "点击安装";
                        adAction = 1;
                    }
                }
            } else {
                actionText = "查看详情";
                adAction = 3;
            }
        }
        return actionText;
    }

    private void reportAdClick(int downX, int downY, int upX, int upY, int type, int area) {
        // The third-party click event is sent once, guarded by this controller's flag and the
        // shared is_click setting. The internal click report goes out on every click with the
        // current adAction and clickResult.
        if (!clicked && !FPSetting.getInstance().getBoolean("is_click", false)) {
            clicked = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    downX, downY, upX, upY, -999, -999,
                    -999, -999, requestId);
            FPSetting.getInstance().putBoolean("is_click", clicked);
        }
        ReportUtil.reportVideoAdClick(adItemData, adAction, type, area,
                downX, downY, upX, upY, clickResult, requestId, sourceAppend, "" + ParserField.MediaSource.VIVO, 0);
    }

    /**
     * 打开升级/跳转/下载弹窗
     */
    private void showGoWhereDialog() {
        // Maps to the same actions as getButtonText, but by isRpkAd and isAppAd: rpk and non-app
        // ads get details (3). The continue button jumps with click type 4 and position 2, and the
        // close button does nothing.
        if (adItemData == null) {
            VLog.d(TAG, "openPopWindowClick mAdItemData is null");
            return;
        }
        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        String btnText = "查看详情";
        if (adItemData.isRpkAd()) {
            adAction = 3;
        } else if (adItemData.isAppAd()) {
            if (normalAppInfo != null && CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage())) {
                if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                    adAction = 3;
                } else {
                    btnText = "立即打开";
                    adAction = 2;
                }
            } else {
                btnText = "点击安装";
                adAction = 1;
            }
        } else {
            adAction = 3;
        }
        player.showGoWhereConfirmDialog(btnText, completed, new IGoWhereListener() {
            @Override
            public void continueButton(int downX, int downY, int upX, int upY) {
                clickResult = JumpUtil.dealClick(activity,
                        adItemData,
                        true,
                        4,
                        2,
                        requestId,
                        sourceAppend,
                        backUrlInfo, 0);
                reportAdClick(downX, downY, upX, upY, 4, 2);
            }

            @Override
            public void closeButton(int downX, int downY, int upX, int upY) {
            }
        });

    }

    /**
     * Pauses playback while the feedback dialog shows and sets dialogShowing, so resume leaves the
     * player paused.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (player != null) {
                player.onPause();
            }
            dialogShowing = true;
        }
    };

    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (player != null) {
                player.onResume();
            }
            dialogShowing = false;
        }
    };

    /**
     * Always allows closing.
     */
    public boolean canClose() {
        return true;
    }
}
