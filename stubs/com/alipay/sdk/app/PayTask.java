package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). There is no Alipay app
 * here, so every payment ends unpaid, as if the user cancelled: pay answers resultStatus 6001,
 * never 9000 (paid).
 */
public class PayTask {

    /** The answer of a payment the user cancelled, in the SDK's "key={value};..." form. */
    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking; called off the main thread.
     *
     * @param orderInfo   the signed order string
     * @param showLoading whether to show a loading view while paying
     * @return "resultStatus={6001};memo={用户取消};result={}"
     */
    public String pay(String orderInfo, boolean showLoading) {
        return CANCELLED;
    }
}
