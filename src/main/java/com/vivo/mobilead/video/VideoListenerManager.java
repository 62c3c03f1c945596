/*
 * A process-wide map from request id to listener. RewardVideoActivity reads its entry in onCreate
 * and removes it in onDestroy.
 */
package com.vivo.mobilead.video;

import com.vivo.ad.video.VideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's listener from RewardVideoAd to the activity that plays the ad, by request id.
 */
public class VideoListenerManager {

    private static final VideoListenerManager INSTANCE = new VideoListenerManager();

    /**
     * A plain HashMap: each request id holds one listener, a later put replaces the earlier one,
     * and an unknown id gives null.
     */
    private final Map<String, VideoAdListener> listeners = new HashMap<>();

    public static VideoListenerManager getInstance() {
        return INSTANCE;
    }

    public void putListener(String requestId, VideoAdListener listener) {
        listeners.put(requestId, listener);
    }

    public VideoAdListener getListener(String requestId) {
        return listeners.get(requestId);
    }

    public void removeListener(String requestId) {
        listeners.remove(requestId);
    }
}
