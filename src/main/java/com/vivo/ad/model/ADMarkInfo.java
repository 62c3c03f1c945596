/*
 * Ad mark settings of one ad, holding only a reportClose flag and its setter.
 */
package com.vivo.ad.model;

import java.io.Serializable;

public class ADMarkInfo implements Serializable {

    private boolean reportClose;

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }
}
