package com.mobile.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.mobile.oftenhome.passenger.R;

/**
 * Non-cancelable loading dialog with a spinner and no text, shown while a first page loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.CustomLoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.layout_loading_dialog);
    }
}
