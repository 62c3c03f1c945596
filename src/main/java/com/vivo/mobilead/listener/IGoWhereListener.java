/*
 * The go-where dialog's answers; MediaPlayer passes NO_POINT for all four coordinates.
 */
package com.vivo.mobilead.listener;

public interface IGoWhereListener {

    void continueButton(int downX, int downY, int upX, int upY);

    void closeButton(int downX, int downY, int upX, int upY);
}
