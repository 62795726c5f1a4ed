/*
 * Sends a feedback message for the signed-in member. The phone view starts with the member's
 * mobile. sure() posts member_id, that phone and the trimmed text to the feedback endpoint. On a
 * 200 reply it thanks the user and closes the activity a second later; otherwise it shows the
 * server's message.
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

public class FeedbackFragment extends NetworkTipFragment {

	@BindView(R.id.call_phone)
	TextView call_phone;
	@BindView(R.id.commented_remark)
	EditText commented_remark;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(R.layout.layout_feedback, null);
		ButterKnife.bind(this, rootView);
		// On submit the number is read back from this view, not from MRWApplication.member.
		call_phone.setText(MRWApplication.member.getMobile());
		return rootView;
	}

	@OnClick(R.id.sure_submite)
	void sure() {
		// Whitespace-only text counts as empty, and nothing is sent.
		if (TextUtils.isEmpty(commented_remark.getText().toString().trim())) {
			Toast.makeText(getActivity(), R.string.check_msg_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		HttpParams params = new HttpParams();
		params.put("member_id", MRWApplication.member.getId());
		// The phone is trimmed but not checked for format here.
		params.put("mobile", call_phone.getText().toString().trim());
		params.put("content", commented_remark.getText().toString().trim());

		RxVolley.post("https://www.passenger.example/api/member/feedback", params,
				new AutoDialogAsyncHttpResponseHandler(getActivity(), "数据提交中..") {

					@Override
					public void onSuccess(Map<String, String> headers, byte[] data) {
						String json = new String(data);
						Result result = JSON.parseObject(json, Result.class);
						if (result.getCode() == 200) {
							ToastUtils.show(getActivity(), "提交成功，感谢您的建议");
							// The 1000 ms delay keeps the thank-you toast visible before finish.
							// getActivity() is checked again because the fragment may be detached
							// by then, for example if the user left the screen.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (getActivity() != null) {
										getActivity().finish();
									}
								}
							}, 1000);
						} else {
							ToastUtils.show(getActivity(), result.getMessage());
						}

					}

				});
	}

}
