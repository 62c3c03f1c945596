/*
 * Carries a position id fixed at construction, plus an optional source string and back-URL info
 * that stay null unless set through the chained setters.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.BackUrlInfo;

public class VideoAdParams {

    /**
     * The position id is not checked for null or empty; in the tests, an id the server does not
     * know makes the load fail.
     */
    private final String positionId;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;

    public VideoAdParams(String positionId) {
        this.positionId = positionId;
    }

    public VideoAdParams setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public VideoAdParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }
}
