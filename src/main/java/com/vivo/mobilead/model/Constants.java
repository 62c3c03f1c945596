/*
 * Ad event type codes, the keys of ADItemData.getMonitorUrls.
 */
package com.vivo.mobilead.model;

public class Constants {

    /**
     * The codes run from LOADED (1) to PLAYEND (5).
     */
    public static class AdEventType {
        public static final int LOADED = 1;
        public static final int SHOW = 2;
        public static final int CLICK = 3;
        public static final int STARTPLAY = 4;
        public static final int PLAYEND = 5;
    }
}
