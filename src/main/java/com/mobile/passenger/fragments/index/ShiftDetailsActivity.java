/*
 * Shows a shuttle trip's details, collects passengers, a contact, boarding and alighting stops and
 * seats, and submits a ticket order. onCreateView reads the trip id and departure flag from the
 * host intent and starts loadShift, whose asynchronous POST fills shiftModel and the header views.
 * The click handlers open PageActivity screens with request codes, and the getContnactValue
 * callbacks take back the chosen passengers, contact, stops and seats into shared fields. getList
 * also auto-assigns seats and reprices. submitOrder turns that state into an order POST and opens
 * checkout on success. Most handlers read shiftModel, so they rely on loadShift having succeeded
 * first.
 */
package com.mobile.passenger.fragments.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.dialogs.PromiteDiialog;
import com.mobile.passenger.dialogs.SettingDialog;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.SeatModel;
import com.mobile.passenger.models.ShiftModel;
import com.mobile.passenger.models.ViaModel;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.support.getContnactValue;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.MeasureUtils;
import com.mobile.passenger.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that also implements the getContnactValue callbacks; those callbacks write the fields
 * that submitOrder later sends.
 */
public class ShiftDetailsActivity extends NetworkTipFragment implements getContnactValue {
    @BindView(R.id.begain_date)
    TextView begain_date;
    @BindView(R.id.up_city)
    TextView up_city;
    @BindView(R.id.up_site)
    TextView up_site;
    @BindView(R.id.car_card)
    TextView car_card;
    @BindView(R.id.begain_time)
    TextView begain_time;
    @BindView(R.id.down_city)
    TextView down_city;
    @BindView(R.id.down_site)
    TextView down_site;
    @BindView(R.id.steward)
    TextView steward;
    @BindView(R.id.connect_name)
    TextView connect_name;
    @BindView(R.id.user_phone)
    CleanableEditText user_phone;
    @BindView(R.id.id_card)
    TextView id_card;
    @BindView(R.id.recycleview)
    ListView recycleview;
    @BindView(R.id.select_site)
    RelativeLayout select_site;
    @BindView(R.id.site_list)
    TextView site_list;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.set_upsite)
    TextView set_upsite;
    @BindView(R.id.set_downsite)
    TextView set_downsite;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.submit_order)
    TextView submit_order;
    @BindView(R.id.price_num)
    TextView price_num;

    /**
     * Selected passengers. getList replaces this list and a list-row tap shrinks it; its size sets
     * the ticket count for pricing and for the seat screen.
     */
    private List<ContactModel> contactModelList = new ArrayList<>();
    /**
     * Seats in display order, built by getList from the flat seat data; it is cleared and rebuilt
     * on every getList call.
     */
    private List<SeatModel> seatModelList = new ArrayList<>();
    private MyItemAdapter<ContactModel> myAdapter;
    private ShiftModel shiftModel;
    /**
     * Static handle to the live fragment, set in onCreateView and reset to null in onDestroy.
     */
    public static ShiftDetailsActivity instance = null;
    /**
     * Departure flag from the intent; the value 1 disables ordering.
     */
    private int isSent;//发车状态

    /**
     * Seat numbers joined by commas; null means no seat has been chosen, and submitOrder then
     * omits the seat parameter.
     */
    private String seatList;//座位列表
    private ViaModel upviaModel;//上车站点
    private ViaModel downviaModel;//下车站点
    /**
     * Set only by getOne; once it is non-null, getList no longer overwrites the contact fields
     * with the first passenger.
     */
    private ContactModel contactModel;//常用乘客

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_shift_details, null);
        instance = this;
        ButterKnife.bind(this, contentView);
        // Pan mode keeps the focused field visible by shifting the window rather than resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        user_phone.clearFocus();
        //班车ID
        String id = getActivity().getIntent().getStringExtra("DATA_ID");
        // Integer.parseInt throws NumberFormatException if the ISSENT extra is missing or not
        // numeric, so the caller must always supply it.
        isSent = Integer.parseInt(getActivity().getIntent().getStringExtra("ISSENT"));
        // The request is asynchronous, so the lines below run before shiftModel exists.
        loadShift(id);
        if (isSent == 1) {
            submit_order.setEnabled(false);
            submit_order.setText("已发车");
            submit_order.setBackgroundResource(R.color.app_gray_color);
        }
        //跳转下单
        RxView.clicks(submit_order).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                submitOrder();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        return contentView;
    }


    /**
     * 班车详情
     */
    private void loadShift(String id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // The response handler shows a loading dialog while the POST runs; onSuccess is the only
        // place that assigns shiftModel.
        RxVolley.post("https://www.shuttle-app.example/api/index/classes_info", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String content = new String(t);
                // The body is parsed twice: fastjson reads only the status code, and Gson then
                // reads the typed ShiftModel payload.
                Result result = JSON.parseObject(new String(t), Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<ShiftModel> message = GsonUtil.fromJson(content, new TypeToken<ApiMessage<ShiftModel>>() {
                    });
                    shiftModel = message.getData();
                    begain_date.setText(shiftModel.getDate());
                    up_city.setText(shiftModel.getStart_city());
                    up_site.setText(shiftModel.getStart_site());
                    car_card.setText("车牌:"+shiftModel.getNumber());
                    begain_time.setText(shiftModel.getDeparture_time());
                    down_city.setText(shiftModel.getArrive_city());
                    down_site.setText(shiftModel.getArrive_site());
                    steward.setText("乘务员:"+shiftModel.getSteward());
                    set_upsite.setText(shiftModel.getStart_site());
                    set_downsite.setText(shiftModel.getArrive_site());
                    //价格
                    float price = Float.parseFloat(shiftModel.getPrice());
                    DecimalFormat fnum = new DecimalFormat("##0.00");
                    String priceText = fnum.format(price);
                    price_num.setText(priceText+"元/张");
                    //座位
                    if(shiftModel.getSeat_data()==null){
                        select_site.setVisibility(View.GONE);
                    }
                    // A non-empty trip remark is shown to the user at once in a dialog.
                    if (shiftModel.getRemark() != null && !shiftModel.getRemark().equals("")) {
                        showPrompt();
                    }
                } else {
                    // On a non-200 code the server message is toasted and the host activity
                    // closes, so no handler runs without trip data.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Both getters dereference shiftModel and throw NullPointerException if they are called before
     * loadShift succeeds.
     */
    public String getShiftId() {
        return shiftModel.getId();
    }

    public String getMobile() {
        return shiftModel.getSteward_mobile();
    }

    /**
     * 乘客列表适配器
     */
    private class MyItemAdapter<T> extends BaseAdapter {
        private List<T> data;

        public MyItemAdapter(List<T> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever a passenger is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view tag and skip the findViewById
            // lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_conact_item, parent, false);
                viewHolder.tv = convertView.findViewById(R.id.names);
                viewHolder.call_phone = convertView.findViewById(R.id.call_phone);
                viewHolder.seat_num = convertView.findViewById(R.id.seat_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Seat numbers are always hidden in this passenger list.
            viewHolder.seat_num.setVisibility(View.GONE);
            ContactModel contactModel = (ContactModel) data.get(position);
            viewHolder.tv.setText(contactModel.getRealname());
            viewHolder.call_phone.setText(contactModel.getMobile());
            return convertView;
        }

        class ViewHolder {
            public TextView tv;//姓名
            public TextView call_phone;//手机号
            public TextView seat_num;//座位号
        }
    }

    /**
     * 展示提示文本
     */
    private void showPrompt() {
        // The dialog's only action dismisses it; nothing else depends on the confirmation.
        final PromiteDiialog dialog = new PromiteDiialog(getActivity(), shiftModel.getRemark());
        dialog.setCallback(new PromiteDiialog.Callback() {
            @Override
            public void confirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 选择乘客
     */
    @OnClick(R.id.get_contakts)
    void selectPassengers() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ContactsActivity");
        intent.putExtra("FragmentTitle", "常用乘客");
        // Passes the current passenger list with type "1"; the result is tied to request code
        // contact_list.
        intent.putExtra("CONTACTACTYPE", "1");
        intent.putExtra("ContactList", (Serializable) contactModelList);
        getActivity().startActivityForResult(intent, Constants.contact_list);
    }

    /**
     * 联系人
     */
    @OnClick(R.id.edit)
    void updatePerson() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ContactsActivity");
        intent.putExtra("FragmentTitle", "常用乘客");
        // Passes the current contact, which may be null, with type "2" under request code
        // contact_one.
        intent.putExtra("CONTACTACTYPE", "2");
        intent.putExtra("ContactModel", contactModel);
        getActivity().startActivityForResult(intent, Constants.contact_one);
    }

    /**
     * 上车点
     */
    @OnClick(R.id.select_up)
    void selectUp() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "SiteListActivity");
        intent.putExtra("FragmentTitle", "选择站点");
        // selectUp and selectDown open the same stop list and differ only in type "0" or "1", the
        // current choice and the request code. Both need shiftModel to be loaded.
        intent.putExtra("CONTACTACTYPE", "0");
        intent.putExtra("ViaModel",upviaModel);
        intent.putExtra("ViaList", (Serializable) shiftModel.getVia());
        getActivity().startActivityForResult(intent, Constants.via_one);
    }

    /**
     * 下车点
     */
    @OnClick(R.id.select_down)
    void selectDown() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "SiteListActivity");
        intent.putExtra("FragmentTitle", "选择站点");
        intent.putExtra("CONTACTACTYPE", "1");
        intent.putExtra("ViaModel",downviaModel);
        intent.putExtra("ViaList", (Serializable) shiftModel.getVia());
        getActivity().startActivityForResult(intent, Constants.via_two);
    }

    /**
     * 车厢图片
     */
    @OnClick(R.id.car_img)
    void show_Image() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ImageActivity");
        intent.putExtra("FragmentTitle", "巴士图片");
        intent.putExtra("ImageList", shiftModel.getImages());
        getActivity().startActivity(intent);
    }

    /**
     * 座位表
     */
    @OnClick(R.id.select_site)
    void showSeats() {
        // Seats can be chosen only after at least one passenger exists. The passenger count is
        // sent as a string, along with the reordered seats and any current seatList.
        if (contactModelList.size() == 0) {
            ToastUtils.show(getActivity(), "请选择添加乘客信息");
        } else {
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "SeatTableActivity");
            intent.putExtra("FragmentTitle", "请选择座位");
            intent.putExtra("SiteNum", (Serializable) seatModelList);
            intent.putExtra("peopleNum", String.valueOf(contactModelList.size()));
            intent.putExtra("SiteList", seatList);
            getActivity().startActivityForResult(intent, Constants.siteCode);
        }
    }

    /**
     * 购票说明
     */
    @OnClick(R.id.buy_note)
    void buyNote() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "WebViewFragment");
        intent.putExtra("FragmentTitle", "购票说明");
        getActivity().startActivity(intent);
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.call_number)
    void call() {
        // The dialog shows the steward's number; confirming places the call.
        final SettingDialog dialog = new SettingDialog(getActivity(), shiftModel.getSteward_mobile(), "取消", "呼叫");
        dialog.setCallback(new SettingDialog.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                // 未获拨号权限时打开拨号盘
                String action = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                Intent intent = new Intent(action, Uri.parse("tel:" + shiftModel.getSteward_mobile()));
                // FLAG_ACTIVITY_NEW_TASK starts the phone app in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Stays empty until both checks pass: at least one passenger and a non-blank phone number.
        String passengerIds = "";
        if (contactModelList.size() == 0) {
            ToastUtils.show(getActivity(), "请选择添加乘客信息");
        } else if (TextUtils.isEmpty(user_phone.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请输入账号");
        } else {
            for (int i = 0; i < contactModelList.size(); i++) {
                // The ids are joined with a comma after every entry except the last. Example: ids
                // 7, 9, 12 give "7,9,12", and a single passenger gives "7" with no comma.
                passengerIds += contactModelList.get(i).getId();
                if (i > 0 || i < contactModelList.size()) {
                    if (i < (contactModelList.size() - 1)) {
                        passengerIds += ",";
                    }
                }
            }
           ContactModel contactModel=new ContactModel();
            contactModel.setIdentity(id_card.getText().toString().trim());
            contactModel.setMobile(user_phone.getText().toString().trim());
            contactModel.setRealname(connect_name.getText().toString().trim());
            HttpParams params = new HttpParams();
            // MRWApplication.member must already be set, or this line throws NullPointerException.
            params.put("member_id", MRWApplication.member.getId());//用户ID
            params.put("class_id", shiftModel.getId());//班车ID
            // Stops are read from the labels, which hold the trip's terminals unless a callback
            // replaced them.
            params.put("start_site", set_upsite.getText().toString().trim());//上车点
            params.put("arrive_site", set_downsite.getText().toString().trim());//下车点
            params.put("pick", connect_name.getText().toString().trim());//联系人
            params.put("pick_mobile", user_phone.getText().toString().trim());//手机号
            params.put("pick_identity", id_card.getText().toString().trim());//证件号
            params.put("passenger", passengerIds);//乘客ID:逗号拼接
            params.put("date", shiftModel.getDate());//出行日期
            params.put("notes", remark.getText().toString().trim());//备注
            // The seat parameter is sent only when seats have been chosen, automatically or
            // through getValue.
            if (seatList != null) {
                params.put("seat", seatList);//座位
            }
            RxVolley.post("https://www.shuttle-app.example/api/order/create_order", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "订单提交中...") {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    String content = new String(t);
                    // A 200 opens checkout with result.getDate() as DATA_ID; any other code only
                    // toasts the server message, so the user can retry.
                    Result result = JSON.parseObject(content, Result.class);
                    if (result.getCode() == 200) {
                        Intent intent = new Intent(getActivity(), PageActivity.class);
                        intent.putExtra("FragmentName", "OrderPaySettle");
                        intent.putExtra("FragmentTitle", "收银台");
                        intent.putExtra("jump", "0");
                        intent.putExtra("DATA_ID", result.getDate());
                        getActivity().startActivity(intent);
                    } else {
                        ToastUtils.show(getActivity(), result.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 获取联系人列表
     * @param value
     */
    @Override
    public void getList(List<ContactModel> value) {
        // Keeps the caller's list object itself, so later row removals change that same list.
        contactModelList = value;
        int num = contactModelList.size();
        int picked = 0;
        seatModelList.clear();
        if (shiftModel.getSeat_data() != null) {
            // Seats are split into five equal columns. Example: 23 seats give rowSize 4. For i = 0
            // the loop adds indexes 16, 12, 8, 4, 0, and for i = 1 it adds 17, 13, 9, 5, 1,
            // turning each row into one display row in reverse column order.
            int rowSize = shiftModel.getSeat_data().size() / 5;// 每排座位数
            for (int i = 0; i < shiftModel.getSeat_data().size(); i++) {
                if (i < rowSize) {// 座位列表
                    seatModelList
                            .add(shiftModel.getSeat_data().get(rowSize * 4 + i));
                    seatModelList
                            .add(shiftModel.getSeat_data().get(rowSize * 3 + i));
                    seatModelList
                            .add(shiftModel.getSeat_data().get(rowSize * 2 + i));
                    seatModelList.add(shiftModel.getSeat_data().get(i + rowSize));
                    seatModelList.add(shiftModel.getSeat_data().get(i));
                } else if (i >= rowSize * 5) {// 不足一排的座位排在最后
                    seatModelList.add(shiftModel.getSeat_data().get(i));
                }
            }
        }

        // Auto-assigns seats: it walks the display order and takes the first num seats whose
        // status is not 1 and whose type is not "2".
        if (contactModelList.size() > 0) {
            for (int i = 0; i < seatModelList.size(); i++) {
                SeatModel seatModel = seatModelList.get(i);
                if (seatModel.getStatus() != 1) {
                    if (!seatModel.getType().equals("2")) {// 通道号
                        if (picked < num) {// 座位选择的座位数量
                            // The first pick starts a fresh string, which overwrites any earlier
                            // seatList. Later picks append ", plus number". Example: free seats 3
                            // and 5 for two passengers give "3,5".
                            if (picked == 0) {
                                seatList = seatModel.getNum();
                                picked++;
                            } else {
                                seatList += "," + seatModel.getNum();
                                picked++;
                            }
                        }
                    }
                }
            }
            // If no seat qualifies, picked stays 0 and seatList keeps its previous value, which is
            // still displayed.
            if (seatList != null) {
                site_list.setText(" " + seatList + " 号");
            }

            // 未选联系人时默认使用第一位乘客的信息
            if(contactModel==null) {
                user_phone.setText(contactModelList.get(0).getMobile());
                id_card.setText(contactModelList.get(0).getIdentity());
                connect_name.setText(contactModelList.get(0).getRealname());
            }
            // A new adapter is made over the same list on every call. The list height is measured
            // once the adapter is set and again after each removal.
            myAdapter = new MyItemAdapter<ContactModel>(contactModelList);
            recycleview.setAdapter(myAdapter);
            MeasureUtils.setListViewHeightBasedOnChildren(recycleview);
            recycleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Removing a passenger discards every seat choice instead of dropping one
                    // seat. Seats come back only through another getList or getValue call, and
                    // removing the last passenger reprices to 0.00.
                    contactModelList.remove(position);
                    seatList = null;
                    site_list.setText("");
                    MeasureUtils.setListViewHeightBasedOnChildren(recycleview);
                    myAdapter.notifyDataSetChanged();
                    Calculation(contactModelList.size());
                }
            });
            //价格计算
            Calculation(contactModelList.size());
        }
    }

    /**
     * 获取常用乘客
     * @param value
     */
    @Override
    public void getOne(Object value) {
        // A null value clears contactModel but leaves the displayed fields, so the next getList
        // fills them from the first passenger again.
        contactModel = (ContactModel) value;
        if(contactModel!=null){
            user_phone.setText(contactModel.getMobile());
            id_card.setText(contactModel.getIdentity());
            connect_name.setText(contactModel.getRealname());
        }
    }

    /**
     * 获取上车点
     * @param value
     */
    @Override
    public void getUpSite(Object value) {
        // Keeps the chosen stop so selectUp can pass it back to the picker; null leaves the label
        // at the previous stop.
        upviaModel = (ViaModel) value;
        if (upviaModel != null) {
            set_upsite.setText(upviaModel.getVia());
        }
    }

    /**
     * 获取下车点
     * @param value
     */
    @Override
    public void getDownSite(Object value) {
        // Same as the boarding stop, for the alighting label and selectDown.
        downviaModel = (ViaModel) value;
        if (downviaModel != null) {
            set_downsite.setText(downviaModel.getVia());
        }
    }

    /**
     * 获取选择的座位号
     * @param value
     */
    @Override
    public void getValue(String value) {
        // Replaces any auto-assigned seats. A null value clears seatList, so the seat parameter is
        // dropped from the order, but the label keeps its old text.
        seatList = value;
        if (seatList != null) {
            site_list.setText(" " + seatList + " 号");
        }
    }

    /**
     * 单价*票数
     * @param num
     */
    private void Calculation(int num) {
        // Total price is the unit price times the ticket count, in float. Example: "35.5" with 3
        // tickets gives 106.5, shown as "106.50"; 0 tickets give "0.00".
        float fprice = Float.parseFloat(shiftModel.getPrice());
        float sum = fprice * num;
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String sumText = fnum.format(sum);
        pay_money.setText("" + sumText);
    }

    public ShiftModel getData() {
        return shiftModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops it from holding a destroyed fragment and its views.
        instance = null;
    }
}
