/*
 * Shows a list dialog of the ad's feedback reasons and reports the one the user taps, with the ad
 * and the request id, through ReportUtil. Builder collects the activity, ad and listeners;
 * setAdItemData must be called before show, which reads the reasons from the ad.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;

/**
 * Lets the user tell why the ad is unwelcome; the chosen reason is reported to the server.
 */
public class FeedbackDialog {

    public static class Builder {

        private final Activity activity;
        private String requestId;
        private ADItemData adItemData;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            onShowListener = listener;
            return this;
        }

        public void show() {
            List<String> reasons = adItemData.getFeedbacks();
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("不感兴趣的原因")
                    .setItems(reasons.toArray(new String[0]),
                            (d, which) -> ReportUtil.reportFeedback(adItemData, reasons.get(which), requestId))
                    .setOnDismissListener(onDismissListener)
                    .create();
            // Set on the created dialog, because AlertDialog.Builder offers no show listener.
            dialog.setOnShowListener(onShowListener);
            dialog.show();
        }
    }
}
