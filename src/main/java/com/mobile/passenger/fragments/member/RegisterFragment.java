/*
 * Serves both sign-up and password recovery. The ActivityType extra decides which: "0" means
 * register and anything else means recovery, and it picks both the heading and the two endpoints
 * used. getsmsCode checks the phone and calls sendSms; a successful reply starts a 120-second
 * SmsCounter that relabels sms_time every second, and isSendSms blocks new requests until it
 * finishes. A receiver registered in onCreateView and removed in onDestroy scans incoming SMS for
 * a six-digit code and, through a Handler, puts it in the code field. sureNext then posts phone,
 * password and code.
 */
package com.mobile.passenger.fragments.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.commons.BaseAsyncHttpResponseHandler;
import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.components.utils.ValidateUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.ToastUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends NetworkTipFragment {
    @BindView(R.id.user_phone)
    CleanableEditText user_phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.user_password)
    CleanableEditText user_pass;
    @BindView(R.id.text_content)
    TextView text_content;
    @BindView(R.id.sms_time)
    TextView send_ver;
    private String type;
    /**
     * The countdown length in milliseconds, 120 seconds, ticked every 1000 ms.
     */
    private static final int SMS_COUNT = 120000;
    /**
     * True from a successful send until SmsCounter.onFinish. While true, getsmsCode ignores taps.
     */
    private boolean isSendSms = false;
    private SmsCounter sc;
    private String re_send_msg;
    private String time_re_send_msg;
    private Handler handler;
    /**
     * Matches exactly six digits with no digit directly before or after. For example, "code
     * 123456." yields 123456, while "1234567" has no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Written by the SMS receiver and read by the handler, which copies the latest value into
     * code.
     */
    private String strContent;
    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_forget_password, null);
        ButterKnife.bind(this, view);
        type = getActivity().getIntent().getStringExtra("ActivityType");
        // The extra must be present, since equals is called on it directly.
        if (type.equals("0")) {
            text_content.setText("立即注册");
        } else {
            text_content.setText("找回密码");
        }
        re_send_msg = getString(R.string.re_send_msg);
        time_re_send_msg = getString(R.string.time_re_send_msg);
        // The message number is ignored; every message just copies strContent into the code field.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                code.setText(strContent);
            }
        };
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The SMS_RECEIVED filter gets the highest priority, which places this receiver early
        // among ordered receivers.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Each "pdus" entry is the raw byte array of one message part. Parts are decoded
                // and scanned one by one, and a later match overwrites strContent.
                Object messages[] = (Object[]) bundle.get("pdus");
                SmsMessage smsMessage[] = new SmsMessage[messages.length];
                for (int n = 0; n < messages.length; n++) {
                    smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
                    String message = smsMessage[n].getMessageBody();

                    String from = smsMessage[n].getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    // Parts with an empty sender address are skipped without scanning.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        getActivity().registerReceiver(smsReceiver, smsFilter);
        return view;
    }

    @OnClick(R.id.sms_time)
    void getsmsCode() {
        if (isSendSms) {
            return;
        }
        // Any leftover counter is cancelled so two timers never write to send_ver at once.
        if (sc != null) {
            sc.cancel();
            sc = null;
        }
        //判断电话信息
        String userPhone = user_phone.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.show(getActivity(), R.string.check_msg_phone_not_null);
            return;
        }

        if (!ValidateUtils.isMobile(userPhone)) {
            ToastUtils.show(getActivity(), R.string.check_msg_phone_format);
            return;
        }
        sendSms(userPhone);
    }

    @OnClick(R.id.sure_next)
    void sureNext() {
        HttpParams params = new HttpParams();
        params.put("mobile", user_phone.getText().toString());
        params.put("password", user_pass.getText().toString());
        params.put("code", code.getText().toString());
        // No local checks run before posting; the password and code are sent as typed. The URL
        // follows the same "0" test as sendSms.
        RxVolley.post(type.equals("0") ? "https://www.passenger-app.example/api/register/register" : "https://www.passenger-app.example/api/login/forgot_password", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "数据提交中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                if (getActivity() == null) {
                    return;
                }
                String s = new String(t);
                Result result = JSON.parseObject(s, Result.class);

                // Code 200 shows a toast and closes the activity. Any other code shows the
                // server's message.
                if (result.getCode() == 200) {
                    ToastUtils.show(getActivity(), "注册成功");
                    getActivity().finish();
                } else {
                    ToastUtils.show(getActivity(), result.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView. Cancelling sc stops further ticks
        // from writing to send_ver.
        getActivity().unregisterReceiver(smsReceiver);
        if (sc != null) {
            sc.cancel();
        }
    }

    private void sendSms(String userPhone) {
        HttpParams params = new HttpParams();
        params.put("mobile", userPhone);
        RxVolley.post(type.equals("0") ? "https://www.passenger-app.example/api/register/reg_send_sms/" : "https://www.passenger-app.example/api/login/forgot_send_sms", params, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                if (getActivity() == null) {
                    return;
                }
                Result result = JSON.parseObject(new String(t), Result.class);
                // The countdown starts only on code 200. On failure, isSendSms stays false, so the
                // user can request again right away.
                if (result.getCode() == 200) {
                    isSendSms = true;
                    sc = new SmsCounter(SMS_COUNT, 1000);
                    sc.start();

                } else {

                    ToastUtils.show(getActivity(), result.getMessage());
                }
            }
        });
    }

    /**
     * A non-static inner class, so it writes send_ver and isSendSms of the owning fragment
     * directly.
     */
    class SmsCounter extends CountDownTimer {

        public SmsCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            send_ver.setText(re_send_msg);
            isSendSms = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // time_re_send_msg is a format string that receives whole seconds left. For example,
            // 119500 ms shows 119.
            send_ver.setText(String.format(time_re_send_msg, millisUntilFinished / 1000));

        }

    }

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The pattern is compiled on each call. The first match is returned, and null is returned
        // for empty input or no match.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
