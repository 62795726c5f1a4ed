/*
 * Collects a free-text feedback message and posts it, with the current member's id and mobile
 * number, to the member feedback endpoint. onCreateView inflates the layout, binds the views and
 * fills the phone field from MRWApplication.member. The submit click runs sure(), which rejects
 * blank text and otherwise sends the request. A response code of 200 shows a thank-you toast and
 * finishes the host activity one second later; any other code shows the server's message.
 */
package com.mobile.passenger.fragments.member;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.ToastUtils;

import java.util.Map;

public class FeebackActivity extends NetworkTipFragment {
    @BindView(R.id.call_phone)
    TextView call_phone;
    @BindView(R.id.commented_remark)
    EditText commented_remark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_feedback, null);
        ButterKnife.bind(this, contentView);
        // The member is read without a null check, so a logged-in member must exist before this
        // fragment is created or this line throws.
        call_phone.setText(MRWApplication.member.getMobile());
        return contentView;
    }

    @OnClick(R.id.sure_submite)
    void sure(){
        // The text is trimmed first, so input of only spaces or newlines counts as empty and is
        // rejected here.
        if(TextUtils.isEmpty(commented_remark.getText().toString().trim())){
            Toast.makeText(getActivity(),R.string.check_msg_not_null,Toast.LENGTH_SHORT).show();
        }
        else {
            HttpParams params = new HttpParams();
            params.put("member_id", MRWApplication.member.getId());
            // The phone number comes from the displayed text, which onCreateView filled from the
            // member record.
            params.put("mobile", call_phone.getText().toString().trim());
            params.put("content", commented_remark.getText().toString().trim());
            RxVolley.post("https://www.rideapp.example/api/member/feedback", params,
                    new AutoDialogAsyncHttpResponseHandler (getActivity(),"数据提交中.."){
                        @Override
                        public void onSuccess(Map<String, String> headers, byte[] t) {
                            // The response bytes are decoded with the platform default charset
                            // before JSON parsing.
                            String content = new String(t);
                            Result result = JSON.parseObject(content, Result.class);
                            // Only code 200 is treated as success; every other code goes to the
                            // else branch and shows the server's message.
                            if (result.getCode() == 200) {
                                ToastUtils.show(getActivity(), "提交成功，感谢您的建议");
                                // The 1000 ms delay keeps the success toast on screen before the
                                // activity closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may be detached by the time the delayed
                                        // task runs, so getActivity() can be null and is checked
                                        // first.
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 1000);
                            }
                            else {
                                ToastUtils.show(getActivity(), result.getMessage());
                            }
                        }
                    });
        }
    }
}
