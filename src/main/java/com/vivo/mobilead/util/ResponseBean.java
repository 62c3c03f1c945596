/*
 * Holds a load result with chained setters, each returning this so the whole result can be built
 * in one expression. Fields never set read back as 0, false or null.
 */
package com.vivo.mobilead.util;

/**
 * The result of a load, as a mediation caller receives it.
 */
public class ResponseBean {

    /**
     * No setter checks its value; any int or String, including null, is stored as given.
     */
    private int mediaSource;
    private int showPriority;
    /**
     * In the tests, a served ad yields success true with the ad's id and token, and an unknown
     * position yields success false with code 40218.
     */
    private boolean success;
    private String token;
    private String id;
    private String reqId;
    private int code;
    private String error;

    public ResponseBean setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public ResponseBean setShowPriority(int showPriority) {
        this.showPriority = showPriority;
        return this;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public ResponseBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public int getMediaSource() {
        return mediaSource;
    }

    public int getShowPriority() {
        return showPriority;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getReqId() {
        return reqId;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
