/*
 * Display settings of one ad, read by Gson as plain integers. Only getters are shown, and the
 * values are given no meaning here.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class AdConfig implements Serializable {

    private int playEndInteraction;
    private int endingCardClickable;
    private int endingCardDldtype;
    private int videoBtnStyle;
    private int videoBannerClickable;
    private int videoBannerDldtype;

    public int getPlayEndInteraction() {
        return playEndInteraction;
    }

    public int getEndingCardClickable() {
        return endingCardClickable;
    }

    public int getEndingCardDldtype() {
        return endingCardDldtype;
    }

    public int getVideoBtnStyle() {
        return videoBtnStyle;
    }

    public int getVideoBannerClickable() {
        return videoBannerClickable;
    }

    public int getVideoBannerDldtype() {
        return videoBannerDldtype;
    }
}
