/*
 * An HTTP callback that shows a loading dialog with caller-supplied text before the request starts
 * and dismisses it when the request finishes.
 */
package com.mobile.components.commons;

import android.app.Activity;

import com.mobile.passenger.dialogs.SettableLoadingDialog;

public class AutoDialogAsyncHttpResponseHandler extends BaseAsyncHttpResponseHandler {
  SettableLoadingDialog dialog;
  String text;
  /**
   * Stays false when the two-argument constructor is used.
   */
  boolean transparency;
  Activity activity;

  public AutoDialogAsyncHttpResponseHandler(Activity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public AutoDialogAsyncHttpResponseHandler(Activity activity, String text, boolean transparency) {
    this.activity = activity;
    this.text = text;
    this.transparency = transparency;
  }

  @Override
  public void onPreStart() {
    super.onPreStart();
    // The dialog is built once on first start and reused if this handler starts again.
    if (null == dialog) {
      dialog = new SettableLoadingDialog(activity, text, transparency);
    }
    dialog.show();
  }

  @Override
  public void onFinish() {
    super.onFinish();
    if ((null != dialog) && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
