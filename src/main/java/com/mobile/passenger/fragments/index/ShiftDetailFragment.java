/*
 * Shows one bus shift fetched from the server, lets the passenger pick riders, a contact, boarding
 * and alighting stops and seats, and then posts an order. onCreateView reads the shift id and
 * departure flag from the host activity's intent and starts the asynchronous load, which fills the
 * views and sets shiftModel. Picker screens are opened through the activity with
 * startActivityForResult, and their answers return through the getContnactValue callbacks:
 * getList, getOne, getUpSite, getDownSite and getValue. These callbacks update shared state
 * (contactModelList, contactModel, the two ViaModels and seatList), which submitOrder later turns
 * into request parameters.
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

public class ShiftDetailFragment extends NetworkTipFragment implements getContnactValue {
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the first view is created
     * and after the fragment is destroyed.
     */
    public static ShiftDetailFragment instance;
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
    @BindView(R.id.select_site)
    RelativeLayout select_site;
    @BindView(R.id.set_upsite)
    TextView set_upsite;
    @BindView(R.id.set_downsite)
    TextView set_downsite;
   @BindView(R.id.user_phone)
    CleanableEditText user_phone;
    @BindView(R.id.id_card)
    TextView id_card;
    @BindView(R.id.connect_name)
    TextView connect_name;
    @BindView(R.id.recycleview)
    ListView recycleview;
    @BindView(R.id.submit_order)
    TextView submit_order;
    @BindView(R.id.price_num)
    TextView price_num;
    @BindView(R.id.site_list)
    TextView site_list;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Stays null until loadShift gets a 200 response; the click handlers and callbacks that read
     * it assume the load has already finished.
     */
    private ShiftModel shiftModel;
    /**
     * Contact chosen explicitly through getOne; while it is null, getList copies the first
     * passenger's details into the contact fields instead.
     */
    private ContactModel contactModel;
    private ViaModel upviaModel;
    private ViaModel downviaModel;
    /**
     * Passengers for the order; getList replaces the whole list and tapping a row removes an
     * entry, so its size drives both the total price and the number of seats.
     */
    private List<ContactModel> contactModelList = new ArrayList<>();
    /**
     * Comma-separated seat numbers such as "3,4", or null when no seat is chosen; submitOrder
     * sends it as "seat" only when it is non-null.
     */
    private String seatList;
    private MyItemAdapter<ContactModel> myAdapter;
    /**
     * Copy of the shift's seat_data in column order, rebuilt on every getList call and passed to
     * the seat chooser.
     */
    private List<SeatModel> seatModelList = new ArrayList<>();
    /**
     * 1 means the bus has already departed and ordering is disabled; any other number leaves the
     * submit button active.
     */
    private int isSent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_shift_details, null);
        ShiftDetailFragment.instance = this;
        // Views must be bound before any of them are touched below.
        ButterKnife.bind(this, rootView);
        //键盘弹出时平移窗口
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Keeps the phone field from taking focus as soon as the page opens.
        user_phone.clearFocus();
        String shiftId = getActivity().getIntent().getStringExtra("DATA_ID");
        // ISSENT must be a numeric string; Integer.parseInt throws NumberFormatException when the
        // extra is missing or not a number.
        isSent = Integer.parseInt(getActivity().getIntent().getStringExtra("ISSENT"));//已发车为1   未发车为0
        // The request is asynchronous, so the views stay empty until the response arrives.
        loadShift(shiftId);
        if (isSent == 1) {
            submit_order.setEnabled(false);
            submit_order.setText("已发车");
            submit_order.setBackgroundResource(R.color.app_gray_color);
        }
        // throttleFirst lets the first tap through and drops further taps for 3 seconds, so a
        // double tap posts only one order; a disabled button emits no clicks at all.
        RxView.clicks(submit_order).throttleFirst(3, TimeUnit.SECONDS).
                subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        submitOrder();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return rootView;
    }

    private void loadShift(String id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RxVolley.post("https://www.transit-app.example/api/index/classes_info", params,
                new AutoDialogAsyncHttpResponseHandler(getActivity(),
                "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String json = new String(t);
                // The generic Result is parsed first only to read the code; the full typed parse
                // with Gson runs only when the code is 200.
                Result result = JSON.parseObject(new String(t), Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<ShiftModel> apiMessage = GsonUtil.fromJson(json, new TypeToken<ApiMessage<ShiftModel>>() {
                    });
                    shiftModel = apiMessage.getData();
                    begain_date.setText(shiftModel.getDate());//开车日期
                    up_city.setText(shiftModel.getStart_city());//开车城市
                    up_site.setText(shiftModel.getStart_site());//开车地点
                    car_card.setText("车牌:" + shiftModel.getNumber());//车牌号
                    begain_time.setText(shiftModel.getDeparture_time());//开车时间
                    down_city.setText(shiftModel.getArrive_city());//下车城市
                    down_site.setText(shiftModel.getArrive_site());//下车地点
                    if (TextUtils.isEmpty(shiftModel.getSteward())) {
                        steward.setText("乘务员: 暂无");//乘务员
                    } else {
                        steward.setText("乘务员:" + shiftModel.getSteward());
                    }
                    set_upsite.setText(shiftModel.getStart_site());//上车站点
                    set_downsite.setText(shiftModel.getArrive_site());//下车站点
                    //金钱只保留两位小数
                    float price = Float.parseFloat(shiftModel.getPrice());
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    String priceText = decimalFormat.format(price);
                    price_num.setText(priceText + "元/张");
                    // Without seat data the seat section is hidden, getList assigns no seats, and
                    // seatList stays null unless set elsewhere.
                    if (shiftModel.getSeat_data() == null) {
                        select_site.setVisibility(View.GONE);//座位模块
                    }
                    // A non-empty remark on the shift is shown once in a dialog as soon as the
                    // shift has loaded.
                    if (shiftModel.getRemark() != null && !shiftModel.getRemark().equals("")) {
                        showPrompt();
                    }

                } else {
                    Toast.makeText(ShiftDetailFragment.this.getActivity(), result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    // Any non-200 code closes the host activity, because the page cannot be used
                    // without shift data.
                    ShiftDetailFragment.this.getActivity().finish();
                }
            }
        });

    }

    /**
     * Only valid after loadShift has succeeded, since it reads shiftModel directly.
     */
    public String getShiftId() {
        return shiftModel.getId();
    }

    public String getMobile() {
        return shiftModel.getSteward_mobile();
    }

    private void showPrompt() {
        final PromiteDiialog dialog = new PromiteDiialog(getActivity(), shiftModel.getRemark());
        dialog.setCallback(new PromiteDiialog.Callback() {
            @Override
            public void confirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.id_back)
    void selectPassengers() {
        // CONTACTACTYPE "1" opens the contacts screen in multi-select mode with the current
        // passengers. Because the activity starts it, the result reaches the activity's
        // onActivityResult, not this fragment's.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ContactsFragment");
        intent.putExtra("FragmentTitle", "常用乘客");
        intent.putExtra("CONTACTACTYPE", "1");
        intent.putExtra("ContactList", (Serializable) contactModelList);
        getActivity().startActivityForResult(intent, Constants.contact_list);
    }

    @OnClick(R.id.modify_info)
    void updatePerson() {
        // CONTACTACTYPE "2" opens the contacts screen to pick or edit the single order contact,
        // starting from the current contactModel.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ContactsFragment");
        intent.putExtra("FragmentTitle", "常用乘客");
        intent.putExtra("CONTACTACTYPE", "2");
        intent.putExtra("ContactModel", contactModel);
        getActivity().startActivityForResult(intent, Constants.contact_one);
    }

    @OnClick(R.id.select_upsite)
    void selectUp() {
        // CONTACTACTYPE "0" marks this as the boarding-stop choice; the down-stop handler sends
        // "1" with the same via list and a different request code.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "SiteListFragment");
        intent.putExtra("FragmentTitle", "选择站点");
        intent.putExtra("CONTACTACTYPE", "0");
        intent.putExtra("ViaModel", upviaModel);
        intent.putExtra("ViaList", (Serializable) shiftModel.getVia());
        getActivity().startActivityForResult(intent, Constants.via_one);
    }

    @OnClick(R.id.select_downsite)
    void selectDown() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "SiteListFragment");
        intent.putExtra("FragmentTitle", "选择站点");
        intent.putExtra("CONTACTACTYPE", "1");
        intent.putExtra("ViaModel", downviaModel);
        intent.putExtra("ViaList", (Serializable) shiftModel.getVia());
        getActivity().startActivityForResult(intent, Constants.via_two);
    }

    @OnClick(R.id.driver_photo)
    void show_Image() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ImageFragment");
        intent.putExtra("FragmentTitle", "巴士图片");
        intent.putExtra("ImageList", shiftModel.getImages());
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.select_site)
    void showSeats() {
        // Seats are picked per passenger, so at least one passenger must be chosen before the
        // chooser can open.
        if (contactModelList.size() == 0) {
            ToastUtils.show(getActivity(), "请选择添加乘客信息");
            return;
        }
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "SeatTableFragment");
        intent.putExtra("FragmentTitle", "请选择座位");
        intent.putExtra("SiteNum", (Serializable) seatModelList);
        // The chooser receives the passenger count as a string and the current seatList so it can
        // show seats already picked.
        intent.putExtra("peopleNum", String.valueOf(contactModelList.size()));
        intent.putExtra("SiteList", seatList);
        getActivity().startActivityForResult(intent, Constants.siteCode);
    }

    @OnClick(R.id.user_note)
    void buyNote() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "WebViewFragment");
        intent.putExtra("FragmentTitle", "购票说明");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.steward_phone)
    void call() {
        // The dialog shows the steward's number with cancel and call buttons.
        final SettingDialog dialog = new SettingDialog(getActivity(), shiftModel.getSteward_mobile(), "取消",
                "呼叫");
        dialog.setCallback(new SettingDialog.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                //未获拨号权限时打开拨号盘
                String action = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                // ACTION_CALL dials straight away and needs the CALL_PHONE permission; ACTION_DIAL
                // only opens the dialer with the number filled in and needs no permission.
                Intent intent = new Intent(action, Uri.parse("tel:" +
                        shiftModel.getSteward_mobile()));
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
        // Checks run in order: the passenger list first, then the phone field; the first one that
        // fails shows a toast and stops the submit.
        if (contactModelList.size() == 0) {
            ToastUtils.show(getActivity(), "请选择添加乘客信息");
            return;
        }
        if (TextUtils.isEmpty(user_phone.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请输入账号");
            return;
        }
        // Joins passenger ids with a comma after every id except the last. For example, ids 7, 9
        // and 12 give "7,9,12", and a single id 7 gives "7".
        String passengerIds = "";
        for (int i = 0; i < contactModelList.size(); i++) {
            passengerIds += contactModelList.get(i).getId();
            if (i > 0 || i < contactModelList.size()) {
                if (i >= contactModelList.size() - 1) {
                    continue;
                } else {
                    passengerIds += ",";
                }
            }
        }

        ContactModel model = new ContactModel();
        model.setIdentity(id_card.getText().toString().trim());
        model.setMobile(user_phone.getText().toString().trim());
        model.setRealname(connect_name.getText().toString().trim());
        HttpParams params = new HttpParams();
        // The stops are sent as the text currently shown, which is either the shift's default site
        // or the via picked through getUpSite or getDownSite.
        params.put("member_id", MRWApplication.member.getId());
        params.put("class_id", shiftModel.getId());
        params.put("start_site", set_upsite.getText().toString().trim());//上车站点
        params.put("arrive_site", set_downsite.getText().toString().trim());//下车站点
        params.put("pick", connect_name.getText().toString().trim());//联系人姓名
        params.put("pick_mobile", user_phone.getText().toString().trim());//联系人手机号
        params.put("pick_identity", id_card.getText().toString().trim());//联系人证件号码
        params.put("passenger", passengerIds);    //乘客id用逗号隔开
        params.put("date", shiftModel.getDate());   //开车日期
        params.put("notes", remark.getText().toString().trim());//订单备注
        if (seatList != null) {
            params.put("seat", seatList);       //座位號 用逗號隔開
        }
        RxVolley.post("https://www.transit-app.example/api/order/create_order", params,
                new AutoDialogAsyncHttpResponseHandler(getActivity(),
                "订单提交中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                Result result = JSON.parseObject(new String(t), Result.class);
                // On success, the value from result.getDate() is passed as DATA_ID to the checkout
                // screen; otherwise the server message is shown and the page stays open.
                if (result.getCode() == 200) {
                    Intent intent = new Intent(ShiftDetailFragment.this.getActivity(), PageActivity.class);
                    intent.putExtra("FragmentName", "CheckoutCounterFragment");
                    intent.putExtra("FragmentTitle", "收银台");
                    intent.putExtra("jump", "0");
                    intent.putExtra("DATA_ID", result.getDate());
                    ShiftDetailFragment.this.getActivity().startActivity(intent);
                } else {
                    ToastUtils.show(ShiftDetailFragment.this.getActivity(), result.getMessage());
                }
            }
        });
    }

    @Override
    public void getList(List<ContactModel> contactModelList) {
        this.contactModelList = contactModelList;
        int passengerCount = contactModelList.size();
        // Cleared first so that repeated calls do not append the seats a second time.
        seatModelList.clear();
        //座位数据按五列重新排序
        if (shiftModel.getSeat_data() != null) {
            // Splits seat_data into five blocks of size seats each and takes one seat from each
            // block per row, last block first. With 12 seats, size is 2, and the order becomes
            // 8,6,4,2,0,9,7,5,3,1, followed by the leftovers 10,11.
            int size = shiftModel.getSeat_data().size() / 5;
            for (int i = 0; i < shiftModel.getSeat_data().size(); i++) {
                if (i < size) {
                    seatModelList.add(shiftModel.getSeat_data().get(size * 4 + i));
                    seatModelList.add(shiftModel.getSeat_data().get(size * 3 + i));
                    seatModelList.add(shiftModel.getSeat_data().get((size * 2) + i));
                    seatModelList.add(shiftModel.getSeat_data().get(size + i));
                    seatModelList.add(shiftModel.getSeat_data().get(i));
                } else if (i >= size * 5) {
                    seatModelList.add(shiftModel.getSeat_data().get(i));//不足一排的座位排在最后
                }
            }
        }
        // Picks the first passengerCount seats, in the reordered sequence, whose status is not 1
        // and whose type is not "2". For example, 2 passengers with free seats "3", "4" and "5"
        // give "3,4". If no seat qualifies, the previous seatList is kept.
        if (this.contactModelList.size() > 0) {
            int picked = 0;
            for (int i = 0; i < seatModelList.size(); i++) {
                SeatModel model = seatModelList.get(i);
                if (model.getStatus() != 1 && !model.getType().equals("2")) {
                    if (picked < passengerCount) {
                        // The first pick overwrites any earlier seatList instead of appending to
                        // it, so a new passenger list starts a fresh seat string.
                        if (picked == 0) {
                            seatList = model.getNum();
                            picked++;
                        } else {
                            seatList += "," + model.getNum();
                            picked++;
                        }
                    }
                }
            }
            if (seatList != null) {
                site_list.setText(" " + seatList + " 号");//显示于页面座位号
            }
            // An explicitly chosen contact takes priority; otherwise the first passenger's mobile,
            // identity and name are used.
            if (contactModel == null) {
                user_phone.setText(this.contactModelList.get(0).getMobile());
                id_card.setText(this.contactModelList.get(0).getIdentity());
                connect_name.setText(this.contactModelList.get(0).getRealname());
            }
            // The adapter wraps the same list object that the click listener removes from, so
            // notifyDataSetChanged shows each removal.
            myAdapter = new MyItemAdapter<>(this.contactModelList);
            recycleview.setAdapter(myAdapter);
            MeasureUtils.setListViewHeightBasedOnChildren(recycleview);
            recycleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Removing a passenger changes the seat count, so the auto-picked seats are
                    // dropped and must be chosen again, and the total is recomputed, falling to
                    // "0.00" when the list is empty.
                    ShiftDetailFragment.this.contactModelList.remove(position);
                    seatList = null;
                    site_list.setText("");
                    MeasureUtils.setListViewHeightBasedOnChildren(recycleview);
                    myAdapter.notifyDataSetChanged();
                    Calculation(ShiftDetailFragment.this.contactModelList.size());
                }
            });
            Calculation(this.contactModelList.size());
        }
    }

    @Override
    public void getOne(Object object) {
        contactModel = (ContactModel) object;
        if (contactModel != null) {
            user_phone.setText(contactModel.getMobile());
            id_card.setText(contactModel.getIdentity());
            connect_name.setText(contactModel.getRealname());
        }
    }

    @Override
    public void getUpSite(Object object) {
        upviaModel = (ViaModel) object;
        if (upviaModel != null) {
            set_upsite.setText(upviaModel.getVia());
        }
    }

    @Override
    public void getDownSite(Object object) {
        downviaModel = (ViaModel) object;
        if (downviaModel != null) {
            set_downsite.setText(downviaModel.getVia());
        }
    }

    @Override
    public void getValue(String string) {
        seatList = string;
        if (seatList != null) {
            site_list.setText(" " + seatList + " 号");
        }
    }

    /**
     * Multiplies the unit price by the passenger count in float; "35.5" with 3 passengers gives
     * 106.5, shown as "106.50".
     */
    private void Calculation(int size) {
        //金钱只保留两位小数
        float price = Float.parseFloat(shiftModel.getPrice()) * size;
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String priceText = decimalFormat.format(price);
        pay_money.setText(priceText + "");
    }

    /**
     * Although generic, getView casts every item to ContactModel, so it only works with a list of
     * contacts.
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
            // Uses the row position as the id, so ids shift whenever a passenger is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused through the tag-held ViewHolder, so views are looked up only
            // once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_conact_item, parent, false);
                holder.tv = convertView.findViewById(R.id.names);
                holder.call_phone = convertView.findViewById(R.id.call_phone);
                holder.seat_num = convertView.findViewById(R.id.seat_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This list shows names and phones only, so the seat number view is always hidden.
            holder.seat_num.setVisibility(View.GONE);
            ContactModel model = (ContactModel) data.get(position);
            holder.tv.setText(model.getRealname());
            holder.call_phone.setText(model.getMobile());
            return convertView;
        }


        class ViewHolder {
            public TextView tv;
            public TextView call_phone;
            public TextView seat_num;
        }

    }

    /**
     * Returns null until the shift has loaded.
     */
    public ShiftModel getData() {
        return shiftModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed fragment is no longer reachable through
        // instance.
        ShiftDetailFragment.instance = null;
    }
}
