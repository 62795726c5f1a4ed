/*
 * An HTTP callback that shows a plain loading dialog only for requests whose page is below 2, and
 * dismisses it when the request finishes.
 */
package com.mobile.components.commons;

import android.app.Activity;

import com.mobile.passenger.dialogs.LoadingDialog;

public class WithLoadingAsyncHttpResponseHandler extends BaseAsyncHttpResponseHandler {
    LoadingDialog dialog;
    private Integer page = 1;
    Activity activity;

    public WithLoadingAsyncHttpResponseHandler(Activity activity, Integer page) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        // Page 1 shows the dialog while page 2 and later load without it.
        if (page < 2) {
            if (null == dialog) {

                dialog = new LoadingDialog(activity);

            }
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // For later pages the dialog is never created, so this null check skips the dismiss.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
}
