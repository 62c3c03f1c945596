/*
 * Reads and writes boolean flags in the private "vivo_ad_setting" preferences of VivoAdManager's
 * context. VivoAdManager.init must therefore run first, because each call looks up the preferences
 * again.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the SharedPreferences of the context given to VivoAdManager.init.
 */
public class FPSetting {

    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return VivoAdManager.getInstance().getContext().getSharedPreferences("vivo_ad_setting", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences().edit().putBoolean(key, value).apply();
    }
}
