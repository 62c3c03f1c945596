/*
 * Builds the ad's player view in code: a SurfaceView playing the video, a close label and one slot
 * for a bottom view, end card or dialog card. Playback starts in setVideoSource, which takes a
 * player that PlayerManager prepared ahead of time or prepares a new one. onPrepared then starts
 * it unless the host has paused the view. The host drives onPause, onResume and onDestroy, and
 * detaching from the window also releases the player. Every touch on the video, buttons or cards
 * is recorded, and the listener hears each click with its screen coordinates. The close label and
 * each state change route events to VideoPlayerListener.
 */
package com.vivo.ad.video.video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.extendvideo.PlayerManager;
import com.vivo.mobilead.listener.IGoWhereListener;
import com.vivo.mobilead.listener.OnFeedbackClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Arrays;

import vivo.util.VLog;

/**
 * The ad's player view: the video on a surface, a close button, and the bottom views, end pages
 * and dialogs that VideoAdController asks for, all built in code.
 */
public class MediaPlayer extends FrameLayout implements android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * Events for the controller that owns this view; positions are milliseconds from
     * android.media.MediaPlayer.
     */
    public interface VideoPlayerListener {
        void onStart(int currentPosition);

        void onCompletion(int currentPosition);

        void onClose(int currentPosition);

        void onCloseWhenFinish();

        void onError(String msg);

        void onErrorClickClose();

        void onADBtnClick(int downX, int downY, int upX, int upY, boolean buttonClick, int clickType, int clickPosition);

        void onVideoClick(int downX, int downY, int upX, int upY);

        void onVideoExposure();
    }

    // clickType: a press while the video plays, or on an end page; clickPosition: on a button, or on a clickable area.
    private static final int CLICK_TYPE_PLAYING = 1;
    private static final int CLICK_TYPE_END = 3;
    private static final int CLICK_POSITION_BUTTON = 2;
    private static final int CLICK_POSITION_AREA = 4;

    /**
     * Marks a coordinate that was not recorded. clickOn resets all four to it after each click,
     * and the go-where dialog buttons always send it.
     */
    private static final int NO_POINT = -999;
    private static final int BUTTON_COLOR = Color.rgb(0x2F, 0x6F, 0xED);

    private final SurfaceView surfaceView;
    private final TextView closeView;
    /**
     * Must be set before playback or any touch, because every callback uses it without a null
     * check.
     */
    private VideoPlayerListener listener;
    /**
     * Either the player handed over by PlayerManager or one made here; null again after onDestroy.
     */
    private android.media.MediaPlayer player;
    /**
     * The live surface, kept so that a player set after the surface appeared can still get its
     * display; null once the surface is destroyed.
     */
    private SurfaceHolder holder;
    /**
     * The only bottom, end or dialog view; setBottomView removes the previous one before adding
     * the next.
     */
    private View bottomView;
    private boolean prepared;
    /**
     * Set by the first start; onError uses it to tell a load failure from a stall during playback.
     */
    private boolean started;
    private boolean completed;
    private boolean failed;
    /**
     * Set by the host's onPause even before preparation, so that a later onPrepared does not start
     * playback.
     */
    private boolean paused;
    /**
     * Makes onVideoExposure fire only once per view, although start runs again after every resume.
     */
    private boolean exposed;
    // the last touch: down x, down y, up x, up y on the screen
    private final int[] touch = {NO_POINT, NO_POINT, NO_POINT, NO_POINT};

    /**
     * Stores the raw screen point of ACTION_DOWN in slots 0 and 1 and that of ACTION_UP in slots 2
     * and 3. For example, down at (100, 200) and up at (105, 210) leave {100, 200, 105, 210}. A
     * touch listener runs before the view's own click handling, so the up point is stored before
     * clickOn reads the array.
     */
    private final OnTouchListener touchRecorder = (v, event) -> {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            int i = action == MotionEvent.ACTION_DOWN ? 0 : 2;
            touch[i] = (int) event.getRawX();
            touch[i + 1] = (int) event.getRawY();
        }
        if (v instanceof SurfaceView && action == MotionEvent.ACTION_UP) {
            listener.onVideoClick(touch[0], touch[1], touch[2], touch[3]);
        }
        // The surface is not clickable, so it consumes its own events to be sure of receiving
        // ACTION_UP. Buttons and cards get false, so their click listeners still fire.
        return v instanceof SurfaceView;
    };

    public MediaPlayer(Context context, ADItemData item) {
        super(context);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(touchRecorder);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeView = label("关闭", Color.WHITE, 0x99000000);
        // Failure is checked before completion. Closing before either reports the current
        // position, which is 0 if the player is not prepared.
        closeView.setOnClickListener(v -> {
            if (failed) {
                listener.onErrorClickClose();
            } else if (completed) {
                listener.onCloseWhenFinish();
            } else {
                listener.onClose(getCurrentPosition());
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * If PlayerManager holds a player for the same URL, it is handed over and reports prepared to
     * this view at once or later. Otherwise a new player is prepared asynchronously.
     */
    public void setVideoSource(String url, String scene, boolean muted, String positionId, String requestId) {
        player = PlayerManager.from().take(url, this);
        if (player == null) {
            player = new android.media.MediaPlayer();
            player.setOnPreparedListener(this);
            try {
                player.setDataSource(url);
                player.prepareAsync();
            } catch (Exception e) {
                VLog.w("MediaPlayer", "cannot play " + url, e);
                // A bad source counts as a load failure: failed is set and the listener hears the
                // load-failure text, since started is still false.
                onError(player, 0, 0);
                return;
            }
        }
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later, so either order works.
        if (holder != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        // The instance that is actually prepared is stored, whichever path produced it.
        player = mp;
        prepared = true;
        // If paused, onResume starts playback later, because prepared is now true.
        if (!paused) {
            start();
        }
    }

    private void start() {
        player.start();
        started = true;
        if (!exposed) {
            exposed = true;
            listener.onVideoExposure();
        }
        // Reported on every start, including resumes. For example, a pause at 5000 ms and a resume
        // send onStart(5000) again, but no second exposure.
        listener.onStart(player.getCurrentPosition());
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        // From here on onResume does not restart the video, and the close label reports
        // onCloseWhenFinish.
        completed = true;
        listener.onCompletion(mp.getCurrentPosition());
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        failed = true;
        listener.onError(started ? "视频播放卡顿" : "视频加载失败");
        // Returning true marks the error handled, so android.media.MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public void onPause() {
        paused = true;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void onResume() {
        paused = false;
        // Restarts only a prepared video that has not ended or failed and is not already playing;
        // after onDestroy prepared is false, so nothing restarts.
        if (prepared && !completed && !failed && !player.isPlaying()) {
            start();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        // With prepared cleared, getCurrentPosition returns 0, and the pause and resume handlers
        // leave the released player alone.
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the player, so showing this view again needs a new setVideoSource.
        onDestroy();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * VideoClickHandler tests the down point of a press against this rectangle.
     */
    public Rect getVideoVisibleRect() {
        Rect rect = new Rect();
        surfaceView.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        if (player != null) {
            // The display is dropped because the surface it drew to is gone.
            player.setDisplay(null);
        }
    }

    /**
     * Placed in the top corner opposite the close label; each call adds one more tag.
     */
    public void showFeedbackTag(OnFeedbackClickListener feedbackListener) {
        TextView tag = label("反馈", Color.WHITE, 0x99000000);
        tag.setOnClickListener(feedbackListener::onFeedbackClick);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void showBottomButton(String text, ADItemData item) {
        setBottomView(button(text, CLICK_TYPE_PLAYING), Gravity.BOTTOM);
    }

    /**
     * The icon comes only from MaterialHelper's cache, so an image not yet cached is left out. The
     * ad must have a video block for its title and description.
     */
    public void showBottomBanner(ADItemData item, boolean hasClickArea, boolean hasDownloadButton) {
        Video video = item.getVideo();
        setBottomView(card(CLICK_TYPE_PLAYING, null, MaterialHelper.from().getBitmap(item.getIconUrl()), video.getTitle(),
                video.getDesc(), null, "查看详情", null, hasClickArea, hasDownloadButton), Gravity.BOTTOM);
    }

    public void showEndView(Bitmap preview, Bitmap icon, String title, String desc, float score, String downloadCount,
                            String buttonText, String adLogo, String adText, String tag,
                            boolean hasClickArea, boolean hasDownloadButton, boolean completed) {
        // A negative score drops the score part. For example, score 4.5 and count "1000" give the
        // score label, "4.5", two spaces and "1000", while score -1 gives just "1000".
        String info = (score >= 0 ? "评分 " + score + "  " : "") + downloadCount;
        // With Gravity.FILL, setBottomView gives the card the full height, so it covers the video.
        setBottomView(card(CLICK_TYPE_END, preview, icon, title, desc, info, buttonText, mark(adText, tag),
                hasClickArea, hasDownloadButton), Gravity.FILL);
    }

    public void showDialogView(Bitmap preview, Bitmap icon, String title, String desc, String buttonText,
                               String adLogo, String adText, String tag,
                               boolean hasClickArea, boolean hasDownloadButton, boolean completed) {
        setBottomView(card(CLICK_TYPE_END, preview, icon, title, desc, null, buttonText, mark(adText, tag),
                hasClickArea, hasDownloadButton), Gravity.CENTER);
    }

    public void showGoWhereConfirmDialog(String btnText, boolean completed, IGoWhereListener goWhereListener) {
        // No touch is recorded for these buttons, so both answers carry NO_POINT coordinates.
        new AlertDialog.Builder(getContext())
                .setMessage(completed ? "视频已播放完成，是否前往查看？" : "视频播放卡顿，是否前往查看？")
                .setPositiveButton(btnText, (dialog, which) -> goWhereListener.continueButton(NO_POINT, NO_POINT, NO_POINT, NO_POINT))
                .setNegativeButton("关闭", (dialog, which) -> goWhereListener.closeButton(NO_POINT, NO_POINT, NO_POINT, NO_POINT))
                .show();
    }

    private static String mark(String adText, String tag) {
        // For example, adText "Ad" with tag "X" gives "Ad X"; a null or empty tag leaves adText
        // alone.
        return TextUtils.isEmpty(tag) ? adText : adText + " " + tag;
    }

    private LinearLayout card(int clickType, Bitmap preview, Bitmap icon, String title, String desc, String info,
                              String buttonText, String mark, boolean hasClickArea, boolean hasDownloadButton) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.WHITE);
        addImage(card, preview);
        addImage(card, icon);
        // Empty texts are skipped; the title is drawn black and the other lines dark gray.
        for (String text : new String[]{title, desc, info, mark}) {
            if (!TextUtils.isEmpty(text)) {
                card.addView(label(text, text.equals(title) ? Color.BLACK : Color.DKGRAY, Color.TRANSPARENT));
            }
        }
        if (hasDownloadButton) {
            card.addView(button(buttonText, clickType));
        }
        if (hasClickArea) {
            card.setOnClickListener(clickOn(false, clickType, CLICK_POSITION_AREA));
            card.setOnTouchListener(touchRecorder);
        } else {
            // Without a click area the card still takes its taps, so they do not reach the video
            // underneath.
            card.setClickable(true);
        }
        return card;
    }

    private void addImage(LinearLayout parent, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            image.setAdjustViewBounds(true);
            parent.addView(image);
        }
    }

    private TextView label(String text, int textColor, int backgroundColor) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(textColor);
        label.setBackgroundColor(backgroundColor);
        label.setGravity(Gravity.CENTER);
        // Padding is given in pixels.
        label.setPadding(24, 12, 24, 12);
        return label;
    }

    private TextView button(String text, int clickType) {
        TextView button = label(text, Color.WHITE, BUTTON_COLOR);
        button.setOnClickListener(clickOn(true, clickType, CLICK_POSITION_BUTTON));
        button.setOnTouchListener(touchRecorder);
        return button;
    }

    private OnClickListener clickOn(boolean buttonClick, int clickType, int clickPosition) {
        return v -> {
            listener.onADBtnClick(touch[0], touch[1], touch[2], touch[3], buttonClick, clickType, clickPosition);
            // Cleared after each report so that a later click without a fresh touch sends NO_POINT
            // rather than old coordinates.
            Arrays.fill(touch, NO_POINT);
        };
    }

    private void setBottomView(View view, int gravity) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = view;
        // Only a FILL view gets the full height; bottom and centred views wrap their content.
        int height = gravity == Gravity.FILL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        // Keeps the close label above the new view so it can still be tapped.
        closeView.bringToFront();
    }
}
