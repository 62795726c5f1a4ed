/*
 * Runs both registration and forgotten-password reset, choosing the mode from the "ActivityType"
 * intent extra, where "0" means registration. The user requests an SMS code for a validated mobile
 * number. When the request succeeds, SmsCounter runs for 120 seconds, shows the remaining seconds
 * on the button and blocks new requests. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroy, scans incoming SMS for a six-digit code and passes it through the
 * handler into the code field. sureNext posts the phone number, password and code to the endpoint
 * for the current mode and finishes the activity on code 200.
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

public class ForgetRegisterActivity extends NetworkTipFragment {
    @BindView(R.id.user_phone)
    CleanableEditText user_phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.user_password)
    CleanableEditText user_pass;
    @BindView(R.id.sms_time)
    TextView send_ver;
    @BindView(R.id.text_content)
    TextView text_content;

    private IntentFilter smsFilter;
    private SmsCounter sc;
    private Handler handler;
    private boolean isSendSms = false;
    private String strContent;
    /**
     * Countdown length in milliseconds: 120000 ms is 120 seconds.
     */
    private static final int SMS_COUNT = 120000;

    private String re_send_msg;
    private String time_re_send_msg;

    private String type;//0：注册，其余：忘记密码

    /**
     * Matches exactly six digits that have no digit on either side. In "code 123456 valid" it
     * finds 123456, while a run of seven digits such as 1234567 gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_forget_password, null);
        ButterKnife.bind(this, contentView);
        // type is not null-checked, and later code calls type.equals, so the host intent must
        // always carry the ActivityType extra.
        type = getActivity().getIntent().getStringExtra("ActivityType");
        if (type.equals("0")) {
            text_content.setText("立即注册");
        } else {
            text_content.setText("找回密码");
        }
        re_send_msg = getString(R.string.re_send_msg);
        time_re_send_msg = getString(R.string.time_re_send_msg);
        // The receiver stores the extracted code in strContent and signals this handler, which
        // copies it into the code field; the message's what value is never read.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                code.setText(strContent);
            }
        };

        //注册广播监听事件
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority puts this receiver at the front for the ordered SMS broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The "pdus" extra holds one byte array per message part. Each part is parsed and
                // scanned separately, and a later match overwrites strContent.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    // Only messages that carry an originating address are scanned for a code.
                    if (!TextUtils.isEmpty(from)) {
                        // This local code shadows the EditText field of the same name inside this
                        // loop.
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
        return contentView;
    }

    @OnClick(R.id.sms_time)
    void getsmsCode() {
        // isSendSms stays true while a countdown runs, so taps do nothing until
        // SmsCounter.onFinish resets it.
        if (!isSendSms) {
            // Any leftover timer is cancelled and dropped before a new request can start another
            // one.
            if (sc != null) {
                sc.cancel();
                sc = null;
            }
            String phone = user_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(getActivity(), R.string.check_msg_phone_not_null);
            } else if (!ValidateUtils.isMobile(phone)) {    //判断是不是手机号
                ToastUtils.show(getActivity(), R.string.check_msg_phone_format);
            } else {
                sendSms(phone);
            }
        }
    }

    @OnClick(R.id.sure_next)
    void sureNext() {
        // The three fields are sent as typed, with no local checks; errors come back only as the
        // server's message.
        HttpParams params = new HttpParams();
        params.put("mobile", user_phone.getText().toString());
        params.put("password", user_pass.getText().toString());
        params.put("code", code.getText().toString());
        String url;
        if(type.equals("0")){
            url = "https://www.rideapp.example/api/register/register";
        }
        else {
            url = "https://www.rideapp.example/api/login/forgot_password";
        }
        RxVolley.post( url, params,
                new AutoDialogAsyncHttpResponseHandler(getActivity(),"数据提交中...") {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        // The fragment may have been detached before the response arrives, which
                        // makes getActivity() null.
                        if (getActivity() == null) {
                            return;
                        }
                        String content = new String(t);
                        Result result = JSON.parseObject(content, Result.class);
                        if (result.getCode() == 200) {
                            ToastUtils.show(getActivity(), type.equals("0") ? "注册成功" : "密码重置成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.show(getActivity(), result.getMessage());
                        }
                    }
                });
    }

    private BroadcastReceiver smsReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreateView, so the receiver does not outlive
        // the fragment.
        getActivity().unregisterReceiver(smsReceiver);
        // sc is null when no code was ever sent successfully.
        if (sc != null) {
            sc.cancel();
        }
    }

    //获取短信验证码
    private void sendSms(String phone) {
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        String url;
        if(type.equals("0")){
            url = "https://www.rideapp.example/api/register/reg_send_sms/";
        }
        else {
            url = "https://www.rideapp.example/api/login/forgot_send_sms";
        }
        RxVolley.post(url, params,
                new BaseAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        if (getActivity() == null) {
                            return;
                        }
                        Result result = JSON.parseObject(new String(t), Result.class);
                        if (result.getCode() == 200) {
                            // The flag is set only on success, so a failed request leaves the
                            // button usable at once.
                            isSendSms = true;
                            // Ticks every 1000 ms, so the button text updates once per second.
                            sc = new SmsCounter(SMS_COUNT, 1000);
                            sc.start();
                        } else {
                            ToastUtils.show(getActivity(), result.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns the first six-digit match, or null when the text is empty or contains no match.
     */
    private String patternCode(String patternContent) {
        String patt = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find())
                patt = matcher.group();
        }
        return patt;
    }

    //短信验证码计时
    class SmsCounter extends CountDownTimer {

        public SmsCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and clears the flag, so getsmsCode accepts the next tap.
            send_ver.setText(re_send_msg);
            isSendSms = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 119400 ms remaining shows as 119, which fills
            // the first format specifier of time_re_send_msg.
            send_ver.setText(String.format(time_re_send_msg, millisUntilFinished / 1000));
        }
    }
}
