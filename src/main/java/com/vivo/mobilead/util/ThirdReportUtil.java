/*
 * Each monitor URL of the ad becomes its own queued GET on ReportUtil's worker, sent in list
 * order.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;

import java.util.List;

/**
 * Requests the third-party monitor URLs that an ad carries for an event, with its macros filled.
 */
public class ThirdReportUtil {

    private static final String[] MACROS = {"__DOWN_X__", "__DOWN_Y__", "__UP_X__", "__UP_Y__",
            "__REL_DOWN_X__", "__REL_DOWN_Y__", "__REL_UP_X__", "__REL_UP_Y__"};

    public static void reportAdThirdPartyEvent(ADItemData item, int eventType, String requestId) {
        // Callers without touch data put -999 into every coordinate macro, which the click test
        // sees as down=-999,-999 in the sent URL.
        reportAdThirdPartyEvent(item, eventType, -999, -999, -999, -999, -999, -999, -999, -999, requestId);
    }

    public static void reportAdThirdPartyEvent(ADItemData item, int eventType, int downX, int downY, int upX, int upY,
                                               int relDownX, int relDownY, int relUpX, int relUpY, String requestId) {
        List<String> urls = item == null ? null : item.getMonitorUrls(eventType);
        // A null item or a null list sends nothing, and so does an empty list.
        if (urls == null) {
            return;
        }
        int[] values = {downX, downY, upX, upY, relDownX, relDownY, relUpX, relUpY};
        for (String url : urls) {
            // MACROS and values pair up by index, so both arrays must keep the same order. Only
            // the request id is encoded; coordinates go in as plain integers.
            for (int i = 0; i < MACROS.length; i++) {
                url = url.replace(MACROS[i], String.valueOf(values[i]));
            }
            ReportUtil.request(url.replace("__REQUEST_ID__", ReportUtil.encode(requestId)));
        }
    }
}
