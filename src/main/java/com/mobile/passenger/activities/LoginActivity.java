/*
 * Signs a passenger in with a phone number plus either a password or an SMS code, chosen by two
 * radio buttons that swap which input block is shown. onCreate registers an SMS broadcast receiver
 * that pulls the first standalone six-digit run from each incoming message and writes it into the
 * code field through a Handler. onCreate also starts the push services and prefills the mobile
 * number saved at the last login. Tapping login checks the fields for the chosen mode and posts
 * mobile, password and code together; on a 200 result it saves the member and login data in
 * preferences, opens MainActivity and starts RunningService. Requesting a code posts the phone
 * number and, on success, runs a 120-second countdown that blocks repeat requests; onDestroy
 * unregisters the receiver and cancels the countdown.
 */
package com.mobile.passenger.activities;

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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.BaseActivity;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.commons.BaseAsyncHttpResponseHandler;
import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.components.utils.ValidateUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.models.Member;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.services.GeTuiIntentService;
import com.mobile.passenger.services.GeTuiPushService;
import com.mobile.passenger.services.RunningService;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.StatusBarUtils;
import com.mobile.passenger.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.user_phone)
    CleanableEditText user_phone;

    @BindView(R.id.user_password)
    CleanableEditText user_password;
    @BindView(R.id.login)
    LinearLayout login;
    @BindView(R.id.forget_user)
    TextView forget_user;
    @BindView(R.id.ordinal_logain)
    RadioButton ordinal_logain;
    @BindView(R.id.code_logain)
    RadioButton code_logain;

    @BindView(R.id.ordinal_text)
    LinearLayout ordinal_text;
    @BindView(R.id.code_text)
    LinearLayout code_text;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.top_style)
    TextView top_style;

    /**
     * Service class handed to the push SDK's initialize call in onCreate.
     */
    private Class userPushService = GeTuiPushService.class;
    @BindView(R.id.sms_time)
    TextView send_ver;

    /**
     * Countdown length in milliseconds (120000); with the 1000 ms interval set in sendSms, the
     * label ticks down once per second.
     */
    private final static int SMS_COUNT = 120 * 1000;
    /**
     * Written by the SMS receiver just before it messages the handler, which copies it into the
     * code field.
     */
    private String strContent;
    private String re_send_msg;
    private String time_re_send_msg;
    /**
     * True from a successful code request until SmsCounter.onFinish; while true, getsmsCode
     * returns at once.
     */
    private boolean isSendSms = false;
    private SmsCounter sc;
    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;
    /**
     * Matches exactly six digits that have no digit on either side: "code 123456." yields
     * "123456", while "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveMode(this);
        setContentView(R.layout.layout_member_logain);
        ButterKnife.bind(this);
        re_send_msg = getString(R.string.re_send_msg);
        time_re_send_msg = getString(R.string.time_re_send_msg);

        // A Handler created with no Looper binds to the thread that runs onCreate, so
        // handleMessage updates the code field on the UI thread; the message's content is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                code.setText(strContent);
            }
        };

        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver runs ahead of lower-priority receivers of the same
        // ordered SMS broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //拿到传递过来的数据
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                //遍历短信
                for (Object pdu : pdus) {
                    // Each element of "pdus" is one raw part of the message; every part is parsed
                    // and scanned on its own, so a code must fall entirely within one part.
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                /*拿到短信内容**/
                    String message = sms.getMessageBody();
                    Log.d("logo", "message received");
                /*拿到短信号码**/
                    String from = sms.getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    // Only parts with a non-empty sender are scanned; if several parts carry a
                    // code, the last one wins because strContent is overwritten each time.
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
        // Stays registered for the activity's whole life; onDestroy unregisters it.
        registerReceiver(smsReceiver, smsFilter);
        /**个推**/
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);

        // 注册自定义的 GeTui 推送消息处理服务
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        // Empty on first launch; otherwise the number stored by the last successful login.
        String mobile = SharedPreferencesUtil.getString("mobile", "");
        user_phone.setText(mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.login)
    public void sure(View v) {
        // Phone is checked first; the password is required only in password mode and the code only
        // in code mode, so the two checks never both apply.
        if (TextUtils.isEmpty(user_phone.getText().toString().trim())) {
            ToastUtils.show(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(user_password.getText().toString().trim()) && ordinal_logain.isChecked()) {
            ToastUtils.show(this, R.string.check_msg_new_pass_not_null);
        } else if (TextUtils.isEmpty(code.getText().toString().trim()) && code_logain.isChecked()) {
            ToastUtils.show(this, R.string.check_msg_ver_not_null);
        } else {
            // All three fields are sent whatever the mode, so the unused one carries whatever text
            // it holds, possibly empty.
            HttpParams httpParams = new HttpParams();
            httpParams.put("mobile", user_phone.getText().toString().trim());
            httpParams.put("password", user_password.getText().toString().trim());
            httpParams.put("code", code.getText().toString().trim());
            RxVolley.post("https://www.ride-service.example/api/login/login", httpParams, new AutoDialogAsyncHttpResponseHandler(this, "登录中...") {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    String body = new String(t);
                    // The body is read once as a plain Result for its code and message, and only
                    // on 200 is it parsed again with Gson as ApiMessage<Member>.
                    Result resultFlag = JSON.parseObject(body, Result.class);
                    if (resultFlag.getCode() == 200) {
                        ApiMessage<Member> apiMessages = GsonUtil.fromJson(body, new TypeToken<ApiMessage<Member>>() {
                        });
                        Member member = apiMessages.getData();
                        MRWApplication.member = member;
                        // In code mode the password field may be empty, so the member's password
                        // is then the empty string.
                        MRWApplication.member.setPassword(user_password.getText().toString().trim());
                        SharedPreferencesUtil.store("login_member", JSON.toJSONString(member));
                        SharedPreferencesUtil.store("LOGIN_CODE", "1");
                        SharedPreferencesUtil.store("mobile", user_phone.getText().toString().trim());
                        // Stores the SHA-256 hex of the trimmed password text rather than the text
                        // itself.
                        SharedPreferencesUtil.store("password", sha256(user_password.getText().toString().trim()));
                        Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
                        intentMain.putExtra("LOGIN_CODE", "1");
                        startActivity(intentMain);
                        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                        // finish removes the login screen from the back stack so that Back from
                        // MainActivity does not return here.
                        finish();
                        startService(new Intent(LoginActivity.this, RunningService.class));
                    } else {
                        ToastUtils.show(LoginActivity.this, resultFlag.getMessage());
                    }
                }
            });

        }
    }

    @OnClick(R.id.code_logain)
    void codeLogin() {
        // Guarded on the checked state so that the panels only change when the button is actually
        // selected.
        if (code_logain.isChecked()) {
            ordinal_text.setVisibility(View.GONE);
            code_text.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ordinal_logain)
    void ordinalLogin() {
        if (ordinal_logain.isChecked()) {
            ordinal_text.setVisibility(View.VISIBLE);
            code_text.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.forget_user)
    void findPass() {
        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("FragmentName", "ForgetRegisterActivity");
        intent.putExtra("FragmentTitle", "找回密码");
        // Same fragment as register(); "1" selects password recovery and "0" selects registration.
        intent.putExtra("ActivityType", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @OnClick(R.id.register_user)
    void register() {
        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("FragmentName", "ForgetRegisterActivity");
        intent.putExtra("FragmentTitle", "注册");
        intent.putExtra("ActivityType", "0");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @OnClick(R.id.sms_time)
    void getsmsCode() {
        if (isSendSms) {
            return;
        }
        // Drops any earlier counter before a new request; sendSms creates a fresh one on success.
        if (null != sc) {
            sc.cancel();
            sc = null;
        }
        // Unlike sure(), the number is not trimmed, so surrounding spaces go to
        // ValidateUtils.isMobile.
        String phone = user_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.check_msg_phone_not_null);

        } else if (!ValidateUtils.isMobile(phone)) {
            ToastUtils.show(this, R.string.check_msg_phone_format);
        } else {
            sendSms(phone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Cancelling stops further onTick calls from writing to the label after the activity is
        // gone.
        if (null != sc) {
            sc.cancel();
        }
    }

    /**
     * 短信发送成功后，开始计时
     *
     */
    class SmsCounter extends CountDownTimer {

        public SmsCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and clears isSendSms so another code can be requested.
            send_ver.setText(re_send_msg);
            isSendSms = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds: 119500 ms formats as 119 into
            // time_re_send_msg.
            send_ver.setText(String.format(time_re_send_msg,
                    (millisUntilFinished / 1000)));
        }

    }

    private void sendSms(String phone) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        RxVolley.post("https://www.ride-service.example/api/login/login_send_sms", httpParams, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                Result result = JSON.parseObject(new String(t), Result.class);
                // The countdown starts only on a 200 result; on failure the message is shown and
                // isSendSms stays false, so the user can retry at once.
                if (result.getCode() == 200) {
                    isSendSms = true;
                    sc = new SmsCounter(SMS_COUNT, 1000);
                    sc.start();

                } else {
                    ToastUtils.show(LoginActivity.this, result.getMessage());

                }

            }
        });
    }

    /**
     * SHA-256 of the text in hex, so that the password is not kept in clear.
     */
    private static String sha256(String text) {
        try {
            // BigInteger with signum 1 treats the 32-byte digest as positive, and %064x pads to 64
            // hex digits so leading zero bytes are kept; a digest starting 0x0a gives "0a..."
            // rather than "a...".
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            // Wraps the checked exceptions from getInstance and getBytes as unchecked ones.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first six-digit match in the text, or null when the text is null, empty or has
     * no match.
     */
    private String patternCode(String sms) {
        if (TextUtils.isEmpty(sms)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(sms);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

}
