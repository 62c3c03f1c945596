/*
 * Process-wide settings of the SDK: the application context, the ad server's base URL and a need
 * flag. init must run before BaseAd.fetchAd or FPSetting are used.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private Context context;
    private String serverUrl;
    private boolean need;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param serverUrl the ad server, such as http://host:port
     */
    public void init(Context context, String serverUrl) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Whether the ad keeps clear of the navigation bar.
     */
    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }
}
