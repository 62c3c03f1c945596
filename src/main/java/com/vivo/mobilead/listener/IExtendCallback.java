/*
 * Gives a mediation caller the result of a load as a ResponseBean.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/**
 * Tells a mediation caller the result of a load.
 */
public interface IExtendCallback {

    void onAdLoad(ResponseBean responseBean);
}
