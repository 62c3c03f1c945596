/*
 * A deeplink URL of an ad with a status, read from the ad's JSON by Gson.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class Deeplink implements Serializable {

    private String url;
    /**
     * 1: the deeplink may be used.
     */
    private int status;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
