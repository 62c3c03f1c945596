/*
 * Keeps at most one player, prepared in advance, together with its video URL, as a process-wide
 * singleton. setVideoPlayer replaces the held player and starts preparing the new one. take hands
 * it to the first view asking for the same URL and clears the slot.
 */
package com.vivo.mobilead.extendvideo;

import android.media.MediaPlayer;

import vivo.util.VLog;

/**
 * Prepares the player of a loaded ad ahead of its showing, so that the video starts at once.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private String url;
    private MediaPlayer player;
    private boolean prepared;

    public static PlayerManager from() {
        return INSTANCE;
    }

    public void setVideoPlayer(String url) {
        // The previous held player is released, so only one is ever held.
        if (player != null) {
            player.release();
        }
        this.url = url;
        prepared = false;
        player = new MediaPlayer();
        try {
            // Counts only when the callback comes from the player still held; after take the field
            // is null, so this stays false.
            player.setOnPreparedListener(mp -> prepared = mp == player);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            VLog.w("PlayerManager", "prepare failed: " + url, e);
            // A failed setup leaves nothing held, and take then returns null.
            player.release();
            player = null;
        }
    }

    /**
     * The listener hears when the player is prepared, at once if it already is.
     */
    public MediaPlayer take(String url, MediaPlayer.OnPreparedListener listener) {
        // A missing player or any other URL gives null, and the caller then prepares its own.
        if (player == null || !this.url.equals(url)) {
            return null;
        }
        MediaPlayer taken = player;
        // Cleared so the same instance is never handed out twice, nor released by the next
        // setVideoPlayer once a view owns it.
        player = null;
        if (prepared) {
            listener.onPrepared(taken);
        } else {
            taken.setOnPreparedListener(listener);
        }
        return taken;
    }
}
