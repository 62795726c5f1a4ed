/*
 * Loads one order from the server, using the id passed in the host activity's intent, and fills
 * the bound text views and a passenger list with it. The cancel and boarding controls are shown
 * only while the order status is 2. getData is the only method that sets order, adapter and
 * ticketIds, and the click handlers, getOrder and getNo read them afterwards. For that reason
 * several of those methods return early when no order has loaded yet. Confirming boarding reloads
 * the order through getData, while a successful cancellation finishes the activity with
 * Constants.delete_order as the result.
 */
package com.mobile.passenger.fragments.Order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.fundSet.StrutsValue;
import com.mobile.components.utils.ValidateUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.dialogs.ConcelOrderPromite;
import com.mobile.passenger.dialogs.SettingDialog;
import com.mobile.passenger.models.Order;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.Ticket;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * Shows one order fetched by id. From here the user can cancel it, confirm boarding, call the
 * service or steward number, view bus images, or go on to payment.
 */
public class OrderDetailFragment extends NetworkTipFragment {
    /**
     * All bound views are assigned by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.concel_order)
    TextView concel_order;
    @BindView(R.id.order_struts)
    TextView order_struts;
    @BindView(R.id.order_no)
    TextView order_no;
    @BindView(R.id.creat_time)
    TextView creat_time;
    @BindView(R.id.order_price)
    TextView order_price;
    @BindView(R.id.pay_type)
    TextView pay_type;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.place_info)
    TextView place_info;
    @BindView(R.id.shift_data)
    TextView shift_data;
    @BindView(R.id.shift_time)
    TextView shift_time;
    @BindView(R.id.arrive_time)
    TextView arrive_time;
    @BindView(R.id.pick_name)
    TextView pick_name;
    @BindView(R.id.pick_mobile)
    TextView pick_mobile;
    @BindView(R.id.pick_identity)
    TextView pick_identity;
    @BindView(R.id.rider_list)
    ListView rider_list;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.steward_mobile)
    TextView steward_mobile;
    @BindView(R.id.paid_atway)
    TextView paid_atway;
    /**
     * A LinearLayout that acts as the boarding button; getData shows or hides it according to the
     * order status.
     */
    @BindView(R.id.sure_upcar)
    LinearLayout sure_upcar;

    /**
     * The last order returned by getData; it stays null until the first successful response.
     */
    private Order order;
    /**
     * Rebuilt on every load. setListViewHeightBasedOnChildren measures rows through this field
     * rather than through the list's own adapter.
     */
    private MyItemAdapter<Ticket> adapter;
    /**
     * Order id from the FragmentDataId intent extra, sent with every request this fragment makes.
     */
    private String id;
    private String ticketIds;

    public OrderDetailFragment() {
        // Starts empty, so upCar pressed before any load sends an empty ids value; getData
        // overwrites it on each successful response.
        ticketIds = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_order_details, null);
        ButterKnife.bind(this, view);
        // The id comes from the hosting activity's intent, not from fragment arguments, so the
        // launcher must put FragmentDataId there.
        id = getActivity().getIntent().getStringExtra("FragmentDataId");
        // The request is sent after binding because its response writes straight into the bound
        // views.
        getData(id);
        return view;
    }

    private void getData(String id){
        HttpParams params = new HttpParams();
        params.put("order_id",id);
        // With no signed-in member, no request is sent and the screen stays unfilled.
        if(MRWApplication.member==null){return;}
        params.put("member_id", MRWApplication.member.getId());
        // Only onSuccess is overridden here; the handler also shows a loading dialog while the
        // request runs.
        RxVolley.post("https://www.busline.example/api/order/order_detail", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {

                String json =new String(t);
                // The body is parsed twice: first into Result to check the code, then with Gson
                // into ApiMessage<Order> for the typed payload. Any code other than 200 leaves the
                // views as they were.
                Result result= JSON.parseObject(new String(t), Result.class);
                if (result.getCode()==200){
                    ApiMessage<Order> apiMessage= GsonUtil.fromJson(json,new TypeToken<ApiMessage<Order>>(){});
                    order=apiMessage.getData();
                    order_struts.setText(StrutsValue.getOrderStatus(order.getStatus()));
                    order_no.setText(order.getOrder_no());
                    creat_time.setText(order.getCreate_time());
                    // Price arrives as a string. Double.parseDouble throws on a non-numeric value,
                    // and the formatted number is prefixed with the ¥ sign.
                    order_price.setText("¥ "+ValidateUtils.getNumber(Double.parseDouble(order.getPrice())));
                    pay_type.setText(StrutsValue.getPayType(order.getPay_mode()));
                    number.setText(order.getNumber());
                    place_info.setText(order.getStart_site()+" - "+order.getArrive_site());
                    shift_data.setText(order.getDate());
                    shift_time.setText(order.getDeparture_time());
                    // Arrival time is derived from the duration and the departure time rather than
                    // read from the order.
                    arrive_time.setText(StrutsValue.getTime(order.getDuration(),order.getDeparture_time()));
                    pick_name.setText(order.getPick());
                    pick_mobile.setText(order.getPick_mobile());
                    pick_identity.setText(order.getPick_identity());
                    service.setText(order.getService());
                    steward_mobile.setText(order.getSteward_mobile());
                    // Status 3 reveals the pay button, and nothing here hides it again, so a
                    // reload keeps it visible once shown.
                    if (order.getStatus()==3){
                        paid_atway.setVisibility(View.VISIBLE);
                    }
                    // Only status 2 allows cancelling and confirming boarding; any other status
                    // hides both and calls PageActivity.hideCode().
                    if (order.getStatus()!=2){
                        sure_upcar.setVisibility(View.GONE);
                        concel_order.setVisibility(View.GONE);
                        PageActivity.hideCode();
                    }else {
                        concel_order.setVisibility(View.VISIBLE);
                        sure_upcar.setVisibility(View.VISIBLE);
                    }
                    // comma-separated ticket ids, rebuilt on every reload
                    ticketIds="";
                    // A comma follows every id except the last: ids 5, 7 and 9 give "5,7,9", one
                    // ticket gives just its id, and no tickets give an empty string.
                    for(int i=0;i<order.getTicket().size();i++){
                        ticketIds=ticketIds+order.getTicket().get(i).getId();
                        if(i>0||i<order.getTicket().size()){
                            if(i<order.getTicket().size()-1) {
                                ticketIds =ticketIds+",";
                            }
                        }
                    }
                    // A new adapter is built on each load, replacing the previous rows.
                    adapter = new MyItemAdapter<Ticket>(order.getTicket());
                    rider_list.setAdapter(adapter);
                    // A single row keeps the list's layout height; with two or more rows, the list
                    // is stretched to show all of them.
                    if(order.getTicket().size()>1){
                        setListViewHeightBasedOnChildren(rider_list);
                    }
                }

            }

        });
    }

    /**
     * Returns null until getData has succeeded.
     */
    public Order getOrder(){
        return order;
    }


    /**
     * Asks for confirmation first; only the confirm button sends the refund request.
     */
    @OnClick(R.id.concel_order)
    void cancel(){
        ConcelOrderPromite dialog=new ConcelOrderPromite(getActivity());
        dialog.setCallback(new ConcelOrderPromite.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                cancelOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the order id, all ticket ids and the member id to confirm boarding. On code 200 it
     * reloads the order so that the status and buttons refresh; any other code toasts the server's
     * message.
     */
    @OnClick(R.id.sure_upcar)
    void upCar(){
        HttpParams params = new HttpParams();
        params.put("order_id",id);
        params.put("ids",ticketIds);
        params.put("member_id", MRWApplication.member.getId());
        RxVolley.post("https://www.busline.example/api/order/updata_status", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {

                Result result= JSON.parseObject(new String(t), Result.class);
                if (result.getCode()==200){
                  getData(id);
                }else{
                    ToastUtils.show(getActivity(),result.getMessage());
                }

            }

        });
    }

    /**
     * On success it toasts, sets the activity result and finishes. setResult must come before
     * finish, or the result would not be delivered.
     */
    private void cancelOrder(){
        HttpParams params = new HttpParams();
        params.put("order_id",id);
        params.put("member_id", MRWApplication.member.getId());
        RxVolley.post("https://www.busline.example/api/order/refund", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {

                Result result= JSON.parseObject(new String(t), Result.class);
                if (result.getCode()==200){
                    ToastUtils.show(getActivity(),"退票成功");
                    getActivity().setResult(Constants.delete_order);
                    getActivity().finish();
                }else{
                    ToastUtils.show(getActivity(),result.getMessage());
                }

            }
        });
    }

    /**
     * Both call handlers ignore taps that come before the order has loaded.
     */
    @OnClick(R.id.service)
    void call_service(){
        if (order == null) return;
        call(order.getService());
    }

    @OnClick(R.id.steward_mobile)
    void call_steward_mobile(){
        if (order == null) return;
        call(order.getSteward_mobile());
    }

    /**
     * Opens PageActivity hosting ImageFragment and passes the order's images as the ImageList
     * extra.
     */
    @OnClick(R.id.show_image)
    void show_Image(){
        if (order == null) return;
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ImageFragment");
        intent.putExtra("FragmentTitle", "巴士图片");
        intent.putExtra("ImageList", order.getImages());
        getActivity().startActivity(intent);
    }
    /**
     * Opens the checkout fragment in PageActivity for this order, with jump set to "1". It reads
     * order.getId(), so it needs a loaded order.
     */
    @OnClick(R.id.paid_atway)
    void subPay(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "CheckoutCounterFragment");
        intent.putExtra("FragmentTitle", "收银台");
        intent.putExtra("DATA_ID",order.getId());
        intent.putExtra("jump", "1");
        getActivity().startActivity(intent);
    }


    /**
     * List adapter over the order's tickets; each item id is simply the row position.
     */
    private class MyItemAdapter<T> extends BaseAdapter {
        private List<T> data;
        public  MyItemAdapter(List<T> data) {
            this.data = data;
        }
        @Override
        public int getCount() {
            return this.data.size();
        }
        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is supplied, and its three text views
            // are cached in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rider_item, null);
                holder.rider_name = convertView.findViewById(R.id.rider_name);
                holder.id_card = convertView.findViewById(R.id.id_card);
                holder.seat_code = convertView.findViewById(R.id.seat_code);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Casts to Ticket despite the generic parameter, so the adapter works only when built
            // from a List<Ticket>, as getData does.
            Ticket ticket =  (Ticket)this.getItem(position);
            holder.id_card.setText(ticket.getIdentity());
            holder.rider_name.setText(ticket.getRealname());
            holder.seat_code.setText("座位编号: "+ticket.getNumber());
            return convertView;
        }
        class ViewHolder {
            public TextView rider_name;
            public TextView id_card;
            public TextView seat_code;
        }
    }

    /**
     * Shows the number in a dialog with cancel and call buttons; the call intent is started only
     * on confirm.
     */
    private void call(final String number) {
        final SettingDialog dialog = new SettingDialog(getActivity(), number, "取消", "呼叫");
        dialog.setCallback(new SettingDialog.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }
            @Override
            public void confirm() {
                // ACTION_CALL dials directly rather than opening the dialer, which requires the
                // CALL_PHONE permission; without it the dialer is opened.
                String action = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                Intent intent=new Intent(action, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sums the measured row heights and adds one divider between each pair of rows. For example,
     * three rows of 80 px with a 2 px divider give 240 + 2×2 = 244 px. measure(0, 0) passes
     * unspecified specs, so each row takes its natural size. Must run after the adapter field is
     * set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        int totalHeight = 0;
        for (int i = 0; i <adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


    /**
     * Builds a gohome scheme string carrying the order id, the member id and the comma-separated
     * ticketIds, ending for example in ids=5,7,9. It needs a loaded order and a signed-in member.
     */
    public String getNo(){
        StringBuffer sb = new StringBuffer();
        sb.append("gohome://");
        sb.append("passengerOrderinfo?");
        sb.append("orderId="+order.getId());
        sb.append("&passengerId="+MRWApplication.member.getId());
        sb.append("&ids="+ticketIds);
        return  sb.toString();
    }
}
