/*
 * Hears a tap on the player's feedback tag, with the tapped view.
 */
package com.vivo.mobilead.listener;

import android.view.View;

public interface OnFeedbackClickListener {

    void onFeedbackClick(View view);
}
