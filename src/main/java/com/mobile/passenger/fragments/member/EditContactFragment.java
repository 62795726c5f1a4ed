/*
 * Adds or edits one passenger for the signed-in member. When the activity intent carries a
 * ContactModel, its values fill the form and its id is kept. sub() checks the inputs and add()
 * posts them, sending id only when one was kept, so an absent id means a new passenger. A 200
 * reply closes the activity, and any other code shows the server's message.
 */
package com.mobile.passenger.fragments.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.utils.ValidateUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.ToastUtils;

import java.util.Map;

public class EditContactFragment extends NetworkTipFragment {

	/**
	 * Filled from getRealname and sent as realname.
	 */
	@BindView(R.id.user_phone)
	TextView user_name;
	@BindView(R.id.id_card)
	TextView id_card;
	@BindView(R.id.phone_num)
	TextView phone_num;
	/**
	 * Stays null for a new passenger and is set from the passed ContactModel when editing; it
	 * decides whether the id parameter is sent.
	 */
	private String id = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_edite_contact, null);
		ButterKnife.bind(this, rootView);
		ContactModel contactModel = (ContactModel) getActivity().getIntent().getSerializableExtra("ContactModel");
		if (contactModel != null) {
			id = contactModel.getId();
			user_name.setText(contactModel.getRealname());
			id_card.setText(contactModel.getIdentity());
			phone_num.setText(contactModel.getMobile());
		}

		return rootView;
	}

	@OnClick(R.id.sub_info)
	void sub() {
		// The checks run in this order and stop at the first failure: phone empty, phone format,
		// ID card empty, ID card format, name empty. Each failure shows its own string resource.
		// Values are trimmed first, so blank input counts as empty.
		if (TextUtils.isEmpty(phone_num.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.check_msg_phone_not_null);
			return;
		}
		if (!ValidateUtils.isMobile(phone_num.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.check_msg_phone_format);
			return;
		}
		if (TextUtils.isEmpty(id_card.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.check_msg_id_card_not_null);
			return;
		}
		if (!ValidateUtils.isCard(id_card.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.check_msg_idcard_not_sure);
			return;
		}
		if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
			ToastUtils.show(getActivity(), R.string.check_msg_username_not_null);
			return;
		}
		add();
	}

	private void add() {
		HttpParams params = new HttpParams();
		params.put("member_id", MRWApplication.member.getId());
		// Values are trimmed again here, so the request carries exactly what sub() checked.
		params.put("mobile", phone_num.getText().toString().trim());
		if (id != null) {
			params.put("id", id);
		}
		params.put("realname", user_name.getText().toString().trim());
		params.put("identity", id_card.getText().toString().trim());
		RxVolley.post("https://www.passenger.example/api/member/edit_passenger", params,
				new AutoDialogAsyncHttpResponseHandler(getActivity(), "提交中...") {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] data) {
						String json = new String(data);
						Result result = JSON.parseObject(json, Result.class);
						if (result.getCode() == 200) {
							ToastUtils.show(getActivity(), "提交成功");
							getActivity().finish();
						} else {
							ToastUtils.show(getActivity(), result.getMessage());
						}
					}
				});
	}

}
