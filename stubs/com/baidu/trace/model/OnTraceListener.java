package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK's OnTraceListener: hears the trace service's state changes
 * (errorNo 0 = success), on the main thread.
 */
public interface OnTraceListener {

    void onBindServiceCallback(int errorNo, String message);

    void onStartTraceCallback(int errorNo, String message);

    void onStopTraceCallback(int errorNo, String message);

    void onStartGatherCallback(int errorNo, String message);

    void onStopGatherCallback(int errorNo, String message);

    void onPushCallback(byte messageType, PushMessage message);

    void onInitBOSCallback(int errorNo, String message);
}
