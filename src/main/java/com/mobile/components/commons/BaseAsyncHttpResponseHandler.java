/*
 * Base HTTP callback whose onPreStart does nothing for subclasses to extend. On failure it toasts
 * fixed text for codes 404 and 500 and the raw error message for any other code, always using the
 * application instance as context.
 */
package com.mobile.components.commons;

import android.widget.Toast;

import com.kymjs.rxvolley.client.HttpCallback;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.utils.ToastUtils;

public class BaseAsyncHttpResponseHandler extends HttpCallback {

    private static final String TAG = "BaseAsyncHttpResponseHandler";

    @Override
    public void onPreStart() {

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (errorNo == 404) {
            ToastUtils.show(MRWApplication.getInstance(),
                    "没有请求资源");
        } else if (errorNo == 500) {
            ToastUtils.show(MRWApplication.getInstance(),
                    "网络请求失败");
        } else {
            // Any other code shows the raw error string directly through Toast rather than through
            // ToastUtils.
            Toast.makeText(MRWApplication.getInstance(), strMsg, Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
