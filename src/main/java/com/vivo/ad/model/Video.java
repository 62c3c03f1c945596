/*
 * The ad's video: its URL, a preview image URL, and the title and description shown beside it.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class Video implements Serializable {

    private String title;
    private String desc;
    private String previewImgUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    /**
     * With the title, this fills the bottom banner and end cards in MediaPlayer.
     */
    public String getDesc() {
        return desc;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
