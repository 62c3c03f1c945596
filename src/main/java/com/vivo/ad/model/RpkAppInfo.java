/*
 * Holds the icon of the quick app an ad with adStyle 8 promotes.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class RpkAppInfo implements Serializable {

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }
}
