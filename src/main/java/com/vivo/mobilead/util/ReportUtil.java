/*
 * Every report method funnels into send, which builds the URL, and request, which queues it.
 * Callers never wait and never see an error, because failures are only logged on the worker.
 * ThirdReportUtil and ViewUtils reuse the same queue and get(). A slow report therefore delays
 * their downloads too, and the other way round.
 */
package com.vivo.mobilead.util;

import android.net.Uri;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vivo.util.VLog;

/**
 * Sends the library's own events to {serverUrl}/report, one GET with the event's name and values.
 * All network work of the library runs in order on one shared background thread.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";
    /**
     * One worker thread runs all queued tasks in FIFO order, and it is private, so nothing outside
     * this class can shut it down. A task that waits out both 10 s timeouts holds up every task
     * behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * This is a blocking call; the callers here only run it on EXECUTOR, since Android forbids
     * network I/O on the main thread. A status of 400 or more makes getInputStream throw
     * IOException, and the connection is disconnected whether or not reading succeeds.
     */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8 KB per read until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The response body is discarded, and any failure, including a malformed URL, only reaches the
     * log.
     */
    public static void request(String url) {
        execute(() -> {
            try {
                get(url);
            } catch (Exception e) {
                VLog.w(TAG, "report failed: " + url, e);
            }
        });
    }

    /**
     * Null becomes an empty value rather than the text "null". Anything else goes through
     * String.valueOf and is percent-encoded: 5000 stays 5000, and a space becomes %20.
     */
    public static String encode(Object value) {
        return value == null ? "" : Uri.encode(String.valueOf(value));
    }

    // values: names and values in turn
    private static void send(String event, ADItemData item, String requestId, Object... values) {
        // The base URL is read from VivoAdManager on every call, so re-initialising with another
        // server affects all later reports.
        StringBuilder url = new StringBuilder(VivoAdManager.getInstance().getServerUrl())
                .append("/report?event=").append(event)
                .append("&id=").append(encode(item == null ? null : item.getAdId()))
                .append("&reqId=").append(encode(requestId));
        // Pairs are appended in argument order, with names as written and values encoded. Because
        // i + 1 must stay in range, an odd trailing element is dropped. For example, ("time",
        // 5000, "code", -1) adds &time=5000&code=-1.
        for (int i = 0; i + 1 < values.length; i += 2) {
            url.append('&').append(values[i]).append('=').append(encode(values[i + 1]));
        }
        request(url.toString());
    }

    public static void reportAdRequestSuccess(ADItemData item, String adType, int adCount, String requestId, String sourceAppend) {
        send("request", item, requestId, "adType", adType, "count", adCount, "source", sourceAppend);
    }

    public static void reportAdRequestFailed(AdError error, String adType, int adCount, String sourceAppend) {
        // The failure report has no ad, so id goes out empty and the request id comes from the
        // error instead.
        send("requestFailed", null, error.getRequestId(), "adType", adType, "count", adCount,
                "code", error.getErrorCode(), "msg", error.getErrorMsg(), "source", sourceAppend);
    }

    public static void reportVideoStartPlay(ADItemData item, String requestId, String sourceAppend, String mediaSource) {
        send("start", item, requestId, "source", sourceAppend, "media", mediaSource);
    }

    public static void reportVideoPlay(ADItemData item, int playedTime, int errorCode, int finished, String requestId, String sourceAppend) {
        send("play", item, requestId, "time", playedTime, "code", errorCode, "finished", finished, "source", sourceAppend);
    }

    public static void reportAdClosed(ADItemData item, String requestId, String sourceAppend, int closeType, int position, int scene) {
        send("close", item, requestId, "type", closeType, "position", position, "scene", scene, "source", sourceAppend);
    }

    public static void reportVideoRemove(ADItemData item, String requestId) {
        send("remove", item, requestId);
    }

    public static void reportAdShowFailed(ADItemData item, int reason, String requestId, String sourceAppend) {
        send("showFailed", item, requestId, "reason", reason, "source", sourceAppend);
    }

    public static void reportAdShow(ADItemData item, int showStatus, String requestId, String sourceAppend, String mediaSource, int scene) {
        send("show", item, requestId, "status", showStatus, "source", sourceAppend, "media", mediaSource, "scene", scene);
    }

    public static void reportVideoAdClick(ADItemData item, int adAction, int clickType, int clickPosition,
                                          int downX, int downY, int upX, int upY, int clickResult,
                                          String requestId, String sourceAppend, String mediaSource, int scene) {
        send("click", item, requestId, "action", adAction, "type", clickType, "area", clickPosition,
                "downX", downX, "downY", downY, "upX", upX, "upY", upY, "result", clickResult,
                "source", sourceAppend, "media", mediaSource, "scene", scene);
    }

    public static void reportFeedback(ADItemData item, String reason, String requestId) {
        send("feedback", item, requestId, "reason", reason);
    }
}
