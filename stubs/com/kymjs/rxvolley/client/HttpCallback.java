package com.kymjs.rxvolley.client;

import java.util.Map;

/**
 * Stand-in for RxVolley's HttpCallback: the callback of one request. Every method is a no-op, so
 * subclasses override only what they need. RxVolley calls onPreStart on the calling thread
 * before the request, then exactly one of onSuccess / onFailure, then onFinish, the last three on
 * the main looper.
 */
public abstract class HttpCallback {

    public void onPreStart() {
    }

    /**
     * @param headers the response headers, names matched without case (several values of one
     *                header are joined with ", ")
     * @param t       the response body, never null (empty when the answer had no body)
     */
    public void onSuccess(Map<String, String> headers, byte[] t) {
    }

    /**
     * @param errorNo the HTTP status of a non-2xx answer, or a negative number when no answer came
     * @param strMsg  the HTTP reason phrase, or the error that stopped the request
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
