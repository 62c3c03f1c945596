/*
 * Callbacks an app receives during a rewarded video ad's life: load result, start, completion,
 * close and playback errors.
 */
package com.vivo.ad.video;

/**
 * What the app hears of a rewarded video ad.
 */
public interface VideoAdListener {

    void onAdLoad();

    void onAdFailed(String error);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int currentPosition);

    void onVideoCloseAfterComplete();

    void onVideoError(String error);
}
