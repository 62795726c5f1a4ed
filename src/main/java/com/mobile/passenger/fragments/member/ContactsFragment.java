/*
 * Lists the signed-in member's saved passengers, lets the user edit or delete them, and returns a
 * choice to the calling activity. Each fetch from the passenger endpoint builds a fresh adapter,
 * and the adapter reports row taps back through clicker, which returns one passenger, opens the
 * edit screen, or posts a delete. The intent extra CONTACTACTYPE sets the mode: "1" shows the
 * confirm button used by sure() for a multi-pick, and "2" makes a row's radio return that single
 * passenger.
 */
package com.mobile.passenger.fragments.member;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.passenger.adapters.ContactAdapter;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends NetworkTipFragment {

	@BindView(R.id.lvListView)
	ListView lvListView;
	@BindView(R.id.sure_next)
	TextView sure_next;
	private List<ContactModel> list; // 记录所有的联系人
	private List<ContactModel> selectedList; // 被选中的联系人
	private ContactAdapter<ContactModel> myAdapter;
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(R.layout.layout_contnact_list, null);
		ButterKnife.bind(this, rootView);
		list = new ArrayList<>();
		// The intent must carry CONTACTACTYPE, because type.equals is called on it at once; any
		// value but "1" leaves the confirm button at its layout visibility.
		type = getActivity().getIntent().getStringExtra("CONTACTACTYPE");
		if (type.equals("1")) {
			sure_next.setVisibility(View.VISIBLE);
		}
		getData();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching again on resume picks up passengers added or changed in the edit screen after
		// it finishes.
		getData();
	}

	/**
	 * Posts member_id. On a 200 reply it parses the same body a second time with Gson into
	 * ApiMessage<List<ContactModel>> to get the typed list; the fastjson Result is only used for
	 * code and message. Any other code shows the server message as a toast.
	 */
	private void getData() {
		HttpParams params = new HttpParams();
		params.put("member_id", MRWApplication.member.getId());
		RxVolley.post("https://www.passenger.example/api/member/passenger", params,
				new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] data) {
						String json = new String(data);
						Result result = JSON.parseObject(json, Result.class);
						if (result.getCode() == 200) {
							ApiMessage<List<ContactModel>> aMessage = GsonUtil.fromJson(json,
									new TypeToken<ApiMessage<List<ContactModel>>>() {
									});
							list = aMessage.getData();
							if (myAdapter != null) {
								myAdapter.notifyDataSetChanged();
							}
							// A new adapter is built on every successful fetch, so the clicker has
							// to be attached again each time.
							myAdapter = new ContactAdapter<>(list, getActivity(), type);
							lvListView.setAdapter(myAdapter);
							myAdapter.setClicker(clicker);
						} else {
							Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * position is the adapter's row index at tap time. On a 200 reply that index is removed from
	 * list and the adapter is told to redraw, with no new fetch, so list must still be in the same
	 * order when the reply arrives.
	 */
	private void deleteData(String id, final int position) {
		HttpParams params = new HttpParams();
		params.put("member_id", MRWApplication.member.getId());
		params.put("id", id);
		RxVolley.post("https://www.passenger.example/api/member/del_passenger", params,
				new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] data) {
						String json = new String(data);
						Result result = JSON.parseObject(json, Result.class);
						if (result.getCode() == 200) {
							list.remove(position);
							myAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * adapter回调监听
	 */
	private ContactAdapter.AdapterViewClicker clicker = new ContactAdapter.AdapterViewClicker() {

		@Override
		public void click(View v, Object... params) {
			ContactModel contactModel = (ContactModel) params[0];
			switch (v.getId()) {
			case R.id.context_radio:
				// In mode "2" the tapped passenger goes back alone under Constants.contact_one and
				// the screen closes; in other modes a radio tap does nothing here.
				if (type.equals("2")) {
					Intent intent = new Intent();
					intent.putExtra("ContactModel", contactModel);
					getActivity().setResult(Constants.contact_one, intent);
					getActivity().finish();
				}
				break;

			case R.id.edit_info:
				Intent intent = new Intent(getActivity(), PageActivity.class);
				intent.putExtra("FragmentName", "EditContactFragment");
				intent.putExtra("ContactModel", contactModel);
				intent.putExtra("FragmentTitle", "修改乘客");
				// The activity starts the screen, so the activity gets the result; the list is
				// refreshed by onResume on return.
				getActivity().startActivityForResult(intent, Constants.edit_contact);
				break;

			case R.id.item_delete:
				deleteData(contactModel.getId(), myAdapter.getposition());
				break;
			}

		}
	};

	@OnClick(R.id.sure_next)
	void sure() {
		// Empty means nothing is selected. One to three passengers are returned under result code
		// 1003. The list is cast to Serializable for the extra, so the adapter's list must be
		// serializable.
		selectedList = myAdapter == null ? new ArrayList<ContactModel>() : myAdapter.getSelectedItem();
		if (selectedList.isEmpty()) {
			ToastUtils.show(getActivity(), "请选择乘客");
			return;
		} else {
			if (selectedList.size() > 3) {
				ToastUtils.show(getActivity(), "对不起至多能选三个乘客");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("ContactList", (Serializable) selectedList);
			getActivity().setResult(Constants.contact_list, intent);
			getActivity().finish();
		}
	}

	@OnClick(R.id.add_contact)
	void add() {
		Intent intent = new Intent(getActivity(), PageActivity.class);
		intent.putExtra("FragmentName", "EditContactFragment");
		intent.putExtra("FragmentTitle", "添加乘客");
		getActivity().startActivityForResult(intent, Constants.edit_contact);
	}

}
