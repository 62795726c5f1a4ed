/*
 * Lists contacts in a ListView with masked phone and ID numbers, and works in one of two modes
 * chosen by the type string passed to the constructor. In mode "0" each row forwards delete and
 * edit taps to the clicker, and records which row was deleted. In any other mode a row tap ticks
 * or unticks that row, allowing at most three ticks. Ticks are stored per list position in
 * isCheckMap. getView writes that map, and getSelectedItem reads it back to build the selection.
 * Row listeners are attached only when setClicker was called before the rows are drawn.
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

/**
 * 联系人信息listview适配器。
 */
public class ContactAdapter<T> extends BaseAdapter {

    /**
     * Gets the tapped view and the row's ContactModel. While it is null, getView attaches no click
     * listeners at all.
     */
    private AdapterViewClicker clicker;
    private List<T> data;
    private Activity activity;
    /**
     * While label is true, any row whose id matches an entry here is forced to checked each time
     * it is drawn.
     */
    private List<ContactModel> mTempList = new ArrayList<>();
    /**
     * Written just before the clicker is told about a delete tap, so the clicker can read it
     * through getposition().
     */
    private int deletedPosition;
    /**
     * Keyed by list position rather than contact id, so entries describe whatever item sits at
     * that index.
     */
    private Map<Integer,Boolean> isCheckMap = new HashMap<>();
    private String typeIn;
    public boolean label = true;
    private List<ContactModel> selectedList;

    /**
     * data is expected to hold ContactModel items, because getView and getSelectedItem cast each
     * element to it.
     */
    public ContactAdapter(List<T> data, Activity activity, String type) {
        this.activity = activity;
        typeIn =  type;
        this.data = data;

    }

    public void setClicker(AdapterViewClicker clicker) {
        this.clicker = clicker;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view is ignored, so each row gets
        // fresh listeners and fresh check state.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_connact_item, null);

        RadioButton btn_select = view.findViewById(R.id.btn_select);

        TextView phone_num = view.findViewById(R.id.phone_num);

        TextView id_card = view.findViewById(R.id.id_card);

        ImageView edit_info = view.findViewById(R.id.edit_info);

        TextView realname = view.findViewById(R.id.realname);

        RelativeLayout context_radio = view.findViewById(R.id.context_radio);

        Button item_delete = view.findViewById(R.id.item_delete);

        if(typeIn.equals("1")){
            btn_select.setVisibility(View.VISIBLE);

        }
        final ContactModel contactModel = (ContactModel) data.get(position);

        realname.setText("姓   名:" + contactModel.getRealname());

        // Keeps characters 0–3 and 7–9 of the mobile number, so it needs at least 10 characters;
        // "13812345678" becomes "1381 **** 567".
        String phone = contactModel.getMobile().substring(0, 4) + " **** " + contactModel.getMobile().substring(7, 10);
        // Needs at least 17 characters; "110101199001011234" becomes "11010 **** ****123".
        String card = contactModel.getIdentity().substring(0, 5) + " **** " + "****"+contactModel.getIdentity().substring(14, 17);

        phone_num.setText("手机号码:"+phone);

        id_card.setText("身份证号:"+card);

         // The listener is attached before setChecked below, so that call also writes the same
         // value back into the map.
         btn_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                 @Override
                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 isCheckMap.put(position, isChecked);
             }
         });
        // Defaults unseen positions to false so that unboxing in setChecked below cannot hit a
        // null.
        if (isCheckMap.get(position) == null) {
            isCheckMap.put(position, false);
        }
        if(label){
            if(mTempList.size()>0){
                for (int i = 0; i < mTempList.size(); i++) {
                    if(contactModel.getId().equals(mTempList.get(i).getId())){
                        isCheckMap.put(position, true);
                    }
                }
            }

        }
        btn_select.setChecked(isCheckMap.get(position));
        ViewHolder holder = new ViewHolder();
        holder.cbCheck = btn_select;
        if (null != clicker) {
            if(typeIn.equals("0")){
                item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletedPosition = position;
                        clicker.click(view, contactModel);
                    }
                });
                edit_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clicker.click(view, contactModel);
                    }
                });
            }else{
                // The clicker is notified before the toggle, so it sees the state the row had
                // before the tap.
                context_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (null != clicker) {
                            clicker.click(view,contactModel);
                            if ( btn_select.isChecked()) {
                                btn_select.setChecked(false);
                            }
                            else
                            {
                                // Counts the rows currently ticked in the map; a fourth tick is
                                // refused with a toast. Unticking is never blocked.
                                if (getSelectedItem().size() >= 3)
                                {
                                    ToastUtils.show(activity, "至多只能添加三个联系人");
                                    return;
                                }
                                btn_select.setChecked(true);
                                isCheckMap.put(position, true);
                            }

                        }
                    }

                });
            }
        }
        return view;
    }
    public int getposition(){
        return deletedPosition;
    }
    /**
     * In every shown call, args holds a single ContactModel for the tapped row.
     */
    public interface AdapterViewClicker {
         void click(View view, Object... args);
    }

    private Map<Integer,Boolean> getCheckMap(){
        return isCheckMap;
    }

    /**
     * 获取已选中的联系人
     */
    public List<ContactModel> getSelectedItem(){
        Map<Integer, Boolean> checkMap = getCheckMap();
        selectedList = new ArrayList<ContactModel>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            int key = i - (size - data.size());
            if ((checkMap.get(i) != null && checkMap.get(i))) {
                ContactModel model = (ContactModel) data.get(key);
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    public static class ViewHolder {
        public RadioButton cbCheck = null;
    }
}
