/*
 * Shows one order's details. onCreateView reads the order id from the host activity's intent, and
 * getData posts it with the logged-in member id. A reply with code 200 fills the text views, picks
 * the visible action buttons by status, builds ticketIds and fills the rider list. The click
 * handlers then use id, order and ticketIds: boarding reloads the details on success, and a
 * confirmed cancel finishes the host activity with Constants.delete_order as its result. getOrder
 * and getNo hand the loaded order to other code.
 */
package com.mobile.passenger.fragments.Order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

public class OrderDetailsActivity extends NetworkTipFragment{
    @BindView(R.id.order_struts)//订单状态
            TextView order_struts;
    @BindView(R.id.order_no)//订单编号
            TextView order_no;
    @BindView(R.id.creat_time)//创建时间
            TextView creat_time;
    @BindView(R.id.order_price)//订单价格
            TextView order_price;
    @BindView(R.id.pay_type)//支付方式
            TextView pay_type;
    @BindView(R.id.number)//车次编号
            TextView number;
    @BindView(R.id.place_info)//路线
            TextView place_info;
    @BindView(R.id.shift_data)//班次日期
            TextView shift_data;
    @BindView(R.id.shift_time)//出发时间
            TextView shift_time;
    @BindView(R.id.arrive_time)//到达时间
            TextView arrive_time;
    @BindView(R.id.rider_list)//乘车人信息
            ListView rider_list;
    @BindView(R.id.pick_name)//接站人姓名
            TextView pick_name;
    @BindView(R.id.pick_mobile)//接车电话
            TextView pick_mobile;
    @BindView(R.id.pick_identity)//车牌号
            TextView pick_identity;
    @BindView(R.id.service)//联系客服
            TextView service;
    @BindView(R.id.steward_mobile)//乘车电话
            TextView steward_mobile;
    @BindView(R.id.paid_atway)//支付
            TextView paid_atway;
    @BindView(R.id.concel_order)//取消订单
            TextView concel_order;
    @BindView(R.id.sure_upcar)//上车确认
            LinearLayout sure_upcar;
    private Order order;
    private MyItemAdapter<Ticket> adapter;
    /**
     * Order id from the intent extra "FragmentDataId"; it is sent as order_id by the load,
     * boarding and cancel requests.
     */
    private String id;
    /**
     * Comma-separated ticket ids of the loaded order, for example "7,9". It stays empty until a
     * load succeeds and is used by upCar and getNo.
     */
    private String ticketIds="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_order_details, null);
        ButterKnife.bind(this, contentView);
        id=getActivity().getIntent().getStringExtra("FragmentDataId");
        // Runs after bind because the reply handler writes straight into the bound views.
        getData(id);
        return contentView;
    }

    /**
     * Nothing is sent when no member is logged in, and order then stays null. The number and image
     * handlers do nothing until a load has succeeded.
     */
    private void getData(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id",id);
        if (MRWApplication.member != null) {
            httpParams.put("member_id", MRWApplication.member.getId());
            RxVolley.post("https://www.api-host.example/api/order/order_detail", httpParams, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    String json=new String(t);
                   // The reply is read twice: fastjson reads only the code, and on 200 Gson reads
                   // it again with the generic type to get the order.
                   Result result= JSON.parseObject(new String(t),Result.class);
                    if(result.getCode()==200){
                        ApiMessage<Order> apiMessage= GsonUtil.fromJson(json,new TypeToken<ApiMessage<Order>>(){});
                        order=apiMessage.getData();
                        order_struts.setText(StrutsValue.getOrderStatus(order.getStatus()));//订单状态
                        order_no.setText(order.getOrder_no());//订单编号
                        creat_time.setText(order.getCreate_time());//订单时间
                        // The price arrives as a string; Double.parseDouble throws on a
                        // non-numeric value and on null.
                        order_price.setText("¥ "+ValidateUtils.getNumber(Double.parseDouble(order.getPrice())));//订单价格
                        pay_type.setText(StrutsValue.getPayType(order.getPay_mode()));//支付类型
                        number.setText(order.getNumber());//班次信息
                        place_info.setText(order.getStart_site()+" - "+order.getArrive_site());//路线信息
                        shift_data.setText(order.getDate());//班次日期
                        shift_time.setText(order.getDeparture_time());//出发时间
                        // The arrival time shown is computed from the duration and departure time
                        // rather than read from a field of the order.
                        arrive_time.setText(StrutsValue.getTime(order.getDuration(),order.getDeparture_time()));//到达时间
                        pick_name.setText(order.getPick());//接站人姓名
                        pick_mobile.setText(order.getPick_mobile());//接站人电话
                        pick_identity.setText(order.getPick_identity());//车牌号
                        service.setText(order.getService());//客服电话
                        steward_mobile.setText(order.getSteward_mobile());//乘车电话
                        // This only ever sets VISIBLE, so a later reload with another status
                        // leaves the pay button as it was.
                        if(order.getStatus()==3){
                           paid_atway.setVisibility(View.VISIBLE);
                        }
                        // Status 2 shows both cancel and boarding. Any other status hides both and
                        // calls PageActivity.hideCode().
                        if(order.getStatus()==2){
                            concel_order.setVisibility(View.VISIBLE);
                            sure_upcar.setVisibility(View.VISIBLE);
                        }else{
                            sure_upcar.setVisibility(View.GONE);
                            concel_order.setVisibility(View.GONE);
                            PageActivity.hideCode();
                        }
                        // Reset so that a reload, such as the one after upCar, starts a new list
                        // instead of appending to the old one.
                        ticketIds="";
                        for(int i=0;i<order.getTicket().size();i++){
                            ticketIds+=order.getTicket().get(i).getId();
                            // Inside the loop the first test always holds, so this reduces to i <
                            // size - 1. Ids 7, 9 and 11 give "7,9,11", with a comma after every id
                            // but the last.
                            if((i>0 || i<order.getTicket().size()) && i<order.getTicket().size()-1){//如果乘车人超过一个加 ","
                                ticketIds+=",";
                            }
                        }
                        adapter=new MyItemAdapter<Ticket>(order.getTicket());
                        rider_list.setAdapter(adapter);
                        // A single rider keeps the list's layout height; only two or more riders
                        // have it stretched to fit every row.
                        if(order.getTicket().size()>1){//如果有多个乘车人  Listview 填充满布局
                            setListViewHeightBasedOnChildren(rider_list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null until a load with code 200 has set order.
     */
    public Order getOrder() {
     return  order;
    }


    /**
     * getView casts each item to Ticket, so the list passed in must hold Ticket objects.
     */
    private class MyItemAdapter<T> extends BaseAdapter {
        private List<T> data;

        public MyItemAdapter(List<T> data) {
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
            ViewHolder viewHolder;
            // Rows are inflated once, and their three text views are kept in the tag so recycled
            // rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rider_item, null);
                viewHolder.rider_name=convertView.findViewById(R.id.rider_name);
                viewHolder.id_card=convertView.findViewById(R.id.id_card);
                viewHolder.seat_code=convertView.findViewById(R.id.seat_code);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Ticket ticket= (Ticket) getItem(position);
            viewHolder.id_card.setText(ticket.getIdentity());//乘车人证件号
            viewHolder.rider_name.setText(ticket.getRealname());//乘车人姓名
            viewHolder.seat_code.setText("座位编号: "+ticket.getNumber());//座位编号
            return convertView;
        }

        class ViewHolder {
            public TextView id_card;
            public TextView rider_name;
            public TextView seat_code;
        }
    }

    @OnClick(R.id.concel_order)
    void cancel(){
        // Confirm starts the refund request and closes the dialog at once; the result arrives
        // later in cancelOrder's handler.
        final ConcelOrderPromite dialog=new ConcelOrderPromite(getActivity());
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
     * Needs a logged-in member and a loaded order, because ids is the comma list built in getData.
     * On success the details are reloaded.
     */
    @OnClick(R.id.sure_upcar)
    void upCar(){
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id",id);
        httpParams.put("ids",ticketIds);
        httpParams.put("member_id",MRWApplication.member.getId());
        RxVolley.post("https://www.api-host.example/api/order/updata_status", httpParams, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                Result result=JSON.parseObject(new String(t),Result.class);
                if(result.getCode()==200){
                    getData(id);
                }else{
                    ToastUtils.show(getActivity(),result.getMessage());
                }
            }

        });
    }

    /**
     * Needs a logged-in member. On code 200 it sets Constants.delete_order as the host activity's
     * result, so the caller can see the order is gone, then finishes; otherwise it shows the
     * server's message.
     */
    private void cancelOrder() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id",id);
        httpParams.put("member_id",MRWApplication.member.getId());
        RxVolley.post("https://www.api-host.example/api/order/refund", httpParams, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                Result result=JSON.parseObject(new String(t),Result.class);
                if(result.getCode()==200){
                    ToastUtils.show(getActivity(),"退票成功");
                    getActivity().setResult(Constants.delete_order);
                    getActivity().finish();
                }else{
                    ToastUtils.show(getActivity(),result.getMessage());
                }
            }

        });
    }

    @OnClick(R.id.service)
    void call_service(){
        // Nothing happens until a load has set order.
        if (order == null) return;
        call(order.getService());
    }

    @OnClick(R.id.steward_mobile)
    void call_steward_mobile(){
        if (order == null) return;
        call(order.getSteward_mobile());
    }

    @OnClick(R.id.show_image)
    void show_Image(){
        if (order == null) return;
        Intent intent=new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName","ImageActivity");
        intent.putExtra("FragmentTitle","巴士图片");
        intent.putExtra("ImageList",order.getImages());
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.paid_atway)
    void subPay(){
        Intent intent=new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName","OrderPaySettle");
        intent.putExtra("FragmentTitle","收银台");
        intent.putExtra("DATA_ID",order.getId());
        intent.putExtra("jump","1");
        getActivity().startActivity(intent);
    }

    /**
     * ACTION_CALL dials directly without showing the dialer and needs the CALL_PHONE permission;
     * without it the dialer is opened (ACTION_DIAL).
     */
    private void call(final String number) {
        final SettingDialog dialog=new SettingDialog(getActivity(),number,"取消","呼叫");
        dialog.setCallback(new SettingDialog.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                String action = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                Intent intent = new Intent(action, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Measures each row through the field adapter, so it must run after adapter is set. Calling
     * measure(0, 0) passes UNSPECIFIED specs, and the dividers between rows are added to the
     * total. Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public String getNo(){
        return "gohome://passengerOrderinfo?orderId="+order.getId()+"&passengerId="+MRWApplication.member.getId()+"&ids="+ticketIds;
    }
}
