/*
 * Reads the ad, request id, source string and back-URL info from its intent and looks up the app's
 * listener by request id. It builds a VideoAdController from them, then forwards pause, resume,
 * destroy and back presses to it.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.VideoAdController;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Plays the ad that RewardVideoAd.showAd hands it, full screen.
 */
public class RewardVideoActivity extends Activity {

    private VideoAdController controller;
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ADItemData item = (ADItemData) intent.getSerializableExtra("ad_data");
        requestId = intent.getStringExtra("ad_request_id");
        VideoAdListener listener = VideoListenerManager.getInstance().getListener(requestId);
        // Without the ad or a registered listener nothing can play, so the activity finishes at
        // once and controller stays null, which every later callback checks.
        if (item == null || listener == null) {
            finish();
            return;
        }
        controller = new VideoAdController(this, item, listener, requestId, intent.getStringExtra("ad_source_append"),
                (BackUrlInfo) intent.getSerializableExtra("ad_backup_info"));
        controller.startPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
        }
        // This also runs when onCreate finished early, so the listener entry for this request id
        // is removed on every exit.
        VideoListenerManager.getInstance().removeListener(requestId);
    }

    @Override
    public void onBackPressed() {
        // While canClose is false, back presses are swallowed, so the controller decides when the
        // user may leave.
        if (controller == null || controller.canClose()) {
            super.onBackPressed();
        }
    }
}
