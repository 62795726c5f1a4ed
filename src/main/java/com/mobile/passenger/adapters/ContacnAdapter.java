/*
 * Lists contacts as rows showing the name and masked phone and ID numbers, and in selection mode
 * tracks which rows are checked. getView inflates a new row on every call and keeps check state in
 * a map keyed by list position. getSelectedItem rebuilds the chosen contacts from that map. The
 * type string picks the mode: "0" wires delete and edit taps to the clicker, and any other value
 * wires a row tap that toggles the radio button and caps the selection at three. Call setClicker
 * before rows are bound, because listeners are attached only when a clicker is present.
 */
package com.mobile.passenger.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContacnAdapter<T> extends BaseAdapter {

	private List<T> data;
	private Activity activity;
	private String typeIn;
	private int deletedPosition;
	private AdapterViewClicker clicker;
	private List<ContactModel> selectedList;
	private List<ContactModel> mTempList = new ArrayList<ContactModel>();
	/**
	 * Check state per list position, and the only source getSelectedItem reads; it outlives each
	 * inflated row.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * When true, getView also checks any row whose contact id matches an entry in mTempList.
	 */
	public boolean label = true;

	public ContacnAdapter(List<T> data, Activity context,String type) {
		activity = context;
		typeIn = type;
		this.data = data;
	}

	public void setClicker(AdapterViewClicker clicker) {
		this.clicker = clicker;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// The recycled view is ignored, so every call inflates a new row and no listener from an
		// earlier binding carries over.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_connact_item, null);
		final RadioButton btn_select = view.findViewById(R.id.btn_select);
		TextView phone_num = view.findViewById(R.id.phone_num);
		TextView id_card = view.findViewById(R.id.id_card);
		ImageView edit_info = view.findViewById(R.id.edit_info);
		TextView realname = view.findViewById(R.id.realname);
		RelativeLayout context_radio = view.findViewById(R.id.context_radio);
		Button item_delete = view.findViewById(R.id.item_delete);

		// Only type "1" makes the radio button visible; other values leave its visibility as the
		// layout sets it.
		if(typeIn.equals("1")){
			btn_select.setVisibility(View.VISIBLE);
		}

        final ContactModel contactModel = (ContactModel) data.get(position);
		realname.setText("姓   名:" + contactModel.getRealname());
		// Keeps characters 0–3 and 7–9 of the mobile number, so "12345678901" becomes "1234 ****
		// 890"; a number shorter than 10 characters throws StringIndexOutOfBoundsException.
		String phone = contactModel.getMobile().substring(0, 4) + " **** " + contactModel.getMobile().substring(7, 10);
		// Keeps characters 0–4 and 14–16 of the ID number, so the value must have at least 17
		// characters.
		String card = contactModel.getIdentity().substring(0, 5) + " **** ****" + contactModel.getIdentity().substring(14, 17);
		phone_num.setText("手机号码:" + phone);
		id_card.setText("身份证号:" + card);

		// Registered before the setChecked call below, so restoring the state fires this listener
		// and writes the same value back; later user toggles also land in the map.
		btn_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		//此处给checkmap设置默认值
		if(isCheckMap.get(position) == null){
			isCheckMap.put(position, false);
		}

		if(label){
			if(mTempList.size() > 0 && mTempList != null){
				for (int i = 0;i<mTempList.size();i++){
					if(contactModel.getId().equals(mTempList.get(i).getId())){
						isCheckMap.put(position, true);
					}
				}
			}
		}

		// Positions never touched read false here because of the default set above, so unboxing
		// never meets null.
		btn_select.setChecked(isCheckMap.get(position));

		ViewHolder holder = new ViewHolder();
		holder.cbCheck = btn_select;

		if (clicker != null) {
			if(typeIn.equals("0")){
				item_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Stored before calling back so the clicker can read the tapped row
						// through getposition().
						deletedPosition = position;
						clicker.click(view, contactModel);
					}
				});
				edit_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clicker.click(v, contactModel);
					}
				});
			}else{
				// Selection mode: a tap on the row area first notifies the clicker, then toggles
				// the radio button.
				context_radio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clicker != null) {
							clicker.click(v, contactModel);
							if (btn_select.isChecked()) {
								btn_select.setChecked(false);
							} else {
                                // getSelectedItem counts the true entries in the map, so with
                                // three rows already checked, for example positions 0, 2 and 5, a
                                // fourth tap shows the toast and leaves the box unchecked.
                                if(getSelectedItem().size() >= 3){
                                    ToastUtils.show(activity,"至多只能添加三个联系人");
                                }else{
                                    btn_select.setChecked(true);
                                    isCheckMap.put(position, true);
                                }
							}
						}
					}
				});
			}
		}
		return view;
	}

	public int getposition() {
		return deletedPosition;
	}

	public static class ViewHolder {
		public RadioButton cbCheck = null;
	}

	public static interface AdapterViewClicker {
		void click(View v, Object... params);
	}

	private Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * Walks positions 0 to size−1 and collects, in list order, the contact at each position whose
	 * map entry is true; each call builds a new list. Map entries for positions past the current
	 * list size are not visited.
	 */
	public List<ContactModel> getSelectedItem() {
		Map<Integer, Boolean> map = getCheckMap();
		//返回新建集合
		selectedList = new ArrayList<>();
		int count = this.data.size();
		for (int i = 0; i < count; i++) {
			int position = i - (count - this.data.size());
			if (map.get(i) != null && map.get(i)) {
                ContactModel contactModel = (ContactModel) this.data.get(position);
				selectedList.add(contactModel);
			}
		}
		return selectedList;
	}
}
