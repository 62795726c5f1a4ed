/*
 * Wraps one API response: a payload, a separate list value, an exception, message text and a
 * status. The two static checkStatusOk helpers return true only for OK status. For anything else
 * they show a toast with the server message or with fixed fallback text.
 */
package com.mobile.components.commons;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.passenger.utils.ToastUtils;

public class ApiMessage<E> {

    private E data;
    private Exception exception;
    private String message;
    private MessageStatus status;
    /**
     * Has the same type parameter as data, so a list response and a single-object response share
     * one generic type.
     */
    private E list;

    public enum MessageStatus {OK, ERROR, FAILURE, NODATA, FORBIDDEN, NOLOGIN}

    public E getList() {
        return list;
    }

    public void setList(E list) {
        this.list = list;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Never returns null: a null message becomes "", so later isEmpty checks treat null and empty
     * text alike.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }


    /**
     * A null message shows fixed text and returns false. OK returns true with no toast. Otherwise
     * a non-empty message is shown as is, and only an empty one falls through to the fallback text
     * for its status. A null status with no message shows nothing and returns false.
     */
    public static boolean checkStatusOk(Context mContext, ApiMessage<?> message) {
        boolean result = false;
        if (message == null) {
            ToastUtils.show(mContext, "操作失败");
        } else {
            if (MessageStatus.OK == message.getStatus()) {
                result = true;
            } else if (!TextUtils.isEmpty(message.getMessage())) {
                ToastUtils.show(mContext, message.getMessage());
            } else {
                // This branch is reached only when the message is empty, so each ternary below
                // always picks its fallback text.
                if (message.getStatus() == MessageStatus.ERROR) {
                    ToastUtils.show(mContext, TextUtils.isEmpty(message.getMessage()) ? "发生内部错误" : message.getMessage());
                } else if (MessageStatus.FAILURE == message.getStatus()) {
                    ToastUtils.show(mContext, TextUtils.isEmpty(message.getMessage()) ? "处理失败" : message.getMessage());
                } else if (MessageStatus.NODATA == message.getStatus()) {
                    ToastUtils.show(mContext, TextUtils.isEmpty(message.getMessage()) ? "没有数据" : message.getMessage());
                } else if (MessageStatus.FORBIDDEN == message.getStatus()) {
                    ToastUtils.show(mContext, TextUtils.isEmpty(message.getMessage()) ? "禁止访问" : message.getMessage());
                } else if (MessageStatus.NOLOGIN == message.getStatus()) {
                    ToastUtils.show(mContext, TextUtils.isEmpty(message.getMessage()) ? "没有登录" : message.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Same order of checks as the two-argument form. When showNotOkTip is false, only the
     * per-status fallback texts are suppressed. The null-message toast and any non-empty server
     * message are still shown.
     */
    public static boolean checkStatusOk(Context mContext, ApiMessage<?> message, boolean showNotOkTip) {
        boolean result = false;
        if (message == null) {
            ToastUtils.show(mContext,"操作失败");
        } else {
            if (MessageStatus.OK == message.getStatus()) {
                result = true;
            } else if (!TextUtils.isEmpty(message.getMessage())) {
                ToastUtils.show(mContext,message.getMessage());
            } else {
                if (showNotOkTip) {
                    if (message.getStatus() == MessageStatus.ERROR) {
                        ToastUtils.show(mContext,"发生内部错误");
                    } else if (MessageStatus.FAILURE == message.getStatus()) {
                        ToastUtils.show(mContext,"处理失败");
                    } else if (MessageStatus.NODATA == message.getStatus()) {
                        ToastUtils.show(mContext,"没有数据");
                    } else if (MessageStatus.FORBIDDEN == message.getStatus()) {
                        ToastUtils.show(mContext,"禁止访问");
                    } else if (MessageStatus.NOLOGIN == message.getStatus()) {
                        ToastUtils.show(mContext,"没有登录");
                    }
                }
            }
        }
        return result;
    }
}
