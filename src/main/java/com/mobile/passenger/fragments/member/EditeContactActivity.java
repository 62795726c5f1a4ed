/*
 * A form for adding a new passenger or editing an existing one, then posting it to the server. If
 * the intent carries a ContactModel, its id is kept and its name, ID card and mobile number fill
 * the fields; otherwise id stays null. sub checks the fields in a fixed order and shows the
 * message for the first one that fails. Only when all checks pass does add send the request, and
 * it includes the id only in edit mode. A reply with code 200 closes the screen.
 */
package com.mobile.passenger.fragments.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class EditeContactActivity extends NetworkTipFragment {


    /**
     * Bound to R.id.user_phone but holds the passenger's real name; its text is filled from and
     * sent as "realname".
     */
    @BindView(R.id.user_phone)
    TextView user_name;
    @BindView(R.id.id_card)
    TextView id_card;
    @BindView(R.id.phone_num)
    TextView phone_num;

    /**
     * Null means a new passenger; it is set from the passed contact to mark an edit.
     */
    private String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_edite_contact,null);
        ButterKnife.bind(this, contentView);

        ContactModel contactModel = (ContactModel) getActivity().getIntent().getSerializableExtra("ContactModel");
        if(contactModel!= null){
            id = contactModel.getId();
            user_name.setText(contactModel.getRealname());
            id_card.setText(contactModel.getIdentity());
            phone_num.setText(contactModel.getMobile());
        }
        return contentView;
    }

    @OnClick(R.id.sub_info)
    void sub(){
        // Checks run in this order: mobile, then ID card, then name. Only the first problem is
        // reported, so an empty mobile is reported even when the name is also empty.
        if (TextUtils.isEmpty(phone_num.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.check_msg_phone_not_null);
        } else if (!ValidateUtils.isMobile(phone_num.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.check_msg_phone_format);
        } else if (TextUtils.isEmpty(id_card.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.check_msg_id_card_not_null);
        }else if (!ValidateUtils.isCard(id_card.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.check_msg_idcard_not_sure);
        }else if (TextUtils.isEmpty(user_name.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.check_msg_username_not_null);
        } else {
            add();
        }
    }

    private void add(){
        HttpParams params = new HttpParams();
        params.put("member_id", MRWApplication.member.getId());
        params.put("mobile", phone_num.getText().toString().trim());
        // The id is sent only when editing; this is the only difference between an edit request
        // and an add request.
        if(id != null){
            params.put("id", id);
        }
        params.put("realname", user_name.getText().toString().trim());
        params.put("identity", id_card.getText().toString().trim());
        RxVolley.post("https://passenger.example/api/member/edit_passenger", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "提交中...") {

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String data = new String(t);

                Result result = JSON.parseObject(data, Result.class);
                if (result.getCode() == 200) {
                    ToastUtils.show(getActivity(),"提交成功");
                    // Finishing returns to the contacts list, whose onResume reloads the list.
                    getActivity().finish();

                } else {
                    // On failure the screen stays open and shows the server's message.
                    ToastUtils.show(getActivity(),result.getMessage());
                }

            }
        });
    }
}
