/*
 * Holds the immutable back URL and button name given with an ad's deeplink, built by the caller of
 * the ad.
 */
package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Where the target opened from an ad may send the user back to; handed on with a deeplink.
 */
public class BackUrlInfo implements Serializable {

    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
