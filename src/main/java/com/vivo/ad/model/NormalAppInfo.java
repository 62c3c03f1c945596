/*
 * Details of the app an ad with adStyle 2 promotes: package, icon, score and a download count kept
 * as text.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class NormalAppInfo implements Serializable {

    private String appPackage;
    private String iconUrl;
    private float score;
    private String downloadCount;

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * MediaPlayer.showEndView prints this only when it is zero or more.
     */
    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }
}
