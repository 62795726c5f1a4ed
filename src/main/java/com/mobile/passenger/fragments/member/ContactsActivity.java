/*
 * Lists the member's saved passengers and lets the user add, edit, delete, pick one or pick
 * several, depending on the "CONTACTACTYPE" intent extra. The list is loaded from the server in
 * onCreateView and again in each onResume, so changes made in the edit screen appear after it
 * closes. Row clicks reach the clicker passed to ContacnAdapter. With type "2", tapping a radio
 * button returns that one contact. With type "1", the confirm button returns the adapter's
 * selected items. Add and edit both open PageActivity with the EditeContactActivity fragment name
 * and differ only in whether a ContactModel is passed.
 */
package com.mobile.passenger.fragments.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.adapters.ContacnAdapter;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends NetworkTipFragment {

    @BindView(R.id.lvListView)
    ListView lvListView;
    @BindView(R.id.sure_next)
    TextView sure_next;

    /**
     * Replaced by the server's list on each successful load; deleteData removes entries from it by
     * position.
     */
    private List<ContactModel> list;
    private ContacnAdapter<ContactModel> myAdapter;

    /**
     * "1" shows the confirm button for picking several passengers; "2" makes a radio tap return a
     * single contact.
     */
    private String type;

    private List<ContactModel> selectedList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_contnact_list,null);

        ButterKnife.bind(this, contentView);

        list = new ArrayList<>();

        type = getActivity().getIntent().getStringExtra("CONTACTACTYPE"); // 2 选择联系人
        // Only makes the confirm button visible; for other types it keeps the visibility set by
        // the layout.
        if(type.equals("1")){
            sure_next.setVisibility(View.VISIBLE);
        }
        // onResume also calls getData, so when the screen is first shown the list is requested
        // from both places.
        getData();

        return contentView;
    }

    @OnClick(R.id.add_contact)
    void add(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "EditeContactActivity");
        intent.putExtra("FragmentTitle", "添加乘客");
        // Started through the activity, so the result arrives at the activity's onActivityResult
        // with request code Constants.edit_contact.
        getActivity().startActivityForResult(intent, Constants.edit_contact);
    }

    private ContacnAdapter.AdapterViewClicker clicker = new ContacnAdapter.AdapterViewClicker() {
        @Override
        public void click(View view, Object... params) {

            int id = view.getId();
            // The adapter passes the row's ContactModel as the first extra argument, and every
            // case below relies on it.
            final ContactModel contactModel = (ContactModel) params[0];

            switch (id) {

                case R.id.context_radio: {

                    // Only type "2" ends the screen on a radio tap; for other types nothing
                    // happens in this handler.
                    if(type.equals("2")){
                        Intent mIntent = new Intent();
                        mIntent.putExtra("ContactModel", contactModel);
                        getActivity().setResult(Constants.contact_one, mIntent);
                        getActivity().finish();
                    }
                    break;
                }
                case R.id.edit_info: {
                    Intent intent = new Intent(getActivity(), PageActivity.class);
                    intent.putExtra("FragmentName", "EditeContactActivity");
                    // Passing the contact makes the edit screen prefill its fields and send the
                    // contact's id with the request.
                    intent.putExtra("ContactModel", contactModel);
                    intent.putExtra("FragmentTitle", "修改乘客");
                    getActivity().startActivityForResult(intent, Constants.edit_contact);
                    break;
                }
                case R.id.item_delete:
                    // The row index is taken from the adapter now, before the request, and the
                    // success callback uses it to remove that entry.
                    deleteData(contactModel.getId(),myAdapter.getposition());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData(){
        HttpParams params = new HttpParams();
        // Calls getId on MRWApplication.member, so a member must already be set there.
        params.put("member_id",MRWApplication.member.getId());
        RxVolley.post("https://passenger.example/api/member/passenger", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String data = new String(t);

                Result result = JSON.parseObject(data, Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<List<ContactModel>> resultData = GsonUtil.fromJson(data,
                            new TypeToken<ApiMessage<List<ContactModel>>>() {
                            });
                    list = resultData.getData();

                    if(myAdapter!= null){
                        myAdapter.notifyDataSetChanged();
                    }

                    // A new adapter is built on each successful load and the clicker is attached
                    // again, because the old adapter was built over the previous list.
                    myAdapter = new ContacnAdapter<ContactModel>(list, getActivity(),type);

                    lvListView.setAdapter(myAdapter);
                    myAdapter.setClicker(clicker);

                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void deleteData(String id, final int position){
        HttpParams params = new HttpParams();
        params.put("member_id",MRWApplication.member.getId());
        params.put("id",id);
        RxVolley.post("https://passenger.example/api/member/del_passenger", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String data = new String(t);

                Result result = JSON.parseObject(data, Result.class);
                if (result.getCode() == 200) {

                    // This list is the one the current adapter was built with, so removing the
                    // entry and notifying updates the view without a reload.
                    list.remove(position);
                    myAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @OnClick(R.id.sure_next)
    void sure(){
        // Before any load succeeds there is no adapter, so an empty list is used and the
        // empty-selection toast is shown.
        selectedList = myAdapter == null ? new ArrayList<ContactModel>() : myAdapter.getSelectedItem();
        if(selectedList.isEmpty()){
            ToastUtils.show(getActivity(),"请选择乘客");
        }else if(selectedList.size()>3){
            ToastUtils.show(getActivity(),"对不起至多能选三个乘客");
        }else{
            Intent mIntent = new Intent();
            // The cast is needed because putExtra expects a Serializable; the list returned by the
            // adapter must therefore be serializable.
            mIntent.putExtra("ContactList", (Serializable)selectedList);  //选择乘客
            getActivity().setResult(Constants.contact_list,mIntent);
            getActivity().finish();
        }
    }

}
