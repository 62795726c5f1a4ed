/*
 * Shows an unpaid order's details and passenger list, then pays for it with WeChat or Alipay.
 * onCreateView reads the order id and a "jump" flag from the activity intent and loads the order;
 * on success it fills the text fields, the total and the passenger list. submitOrder asks the
 * server for payment parameters in the chosen mode. A WeChat result comes back through a broadcast
 * receiver registered after the request is sent, while Alipay runs on a background thread that
 * posts its result to mHandler. Both success paths end in payResult, and jump decides which
 * screens close and whether leaving first asks for confirmation.
 */
package com.mobile.passenger.fragments.Order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.commons.BaseAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.dialogs.SettingDialog;
import com.mobile.passenger.fragments.index.ShiftDetailFragment;
import com.mobile.passenger.models.Order;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.Ticket;
import com.mobile.passenger.models.WxModel;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.MeasureUtils;
import com.mobile.passenger.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckoutCounterFragment extends NetworkTipFragment implements IWXAPIEventHandler {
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
    @BindView(R.id.people_num)
    TextView people_num;
    @BindView(R.id.price_num)
    TextView price_num;
    @BindView(R.id.steward)
    TextView steward;
    @BindView(R.id.ticketholder)
    TextView ticketholder;
    @BindView(R.id.id_card)
    TextView id_card;
    @BindView(R.id.phone_num)
    TextView phone_num;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.btn_weixin)
    RadioButton btn_weixin;
    @BindView(R.id.btn_alipay)
    RadioButton btn_alipay;
    @BindView(R.id.recycleview)
    ListView recycleview;//乘车人列表
    /**
     * Read from the "DATA_ID" intent extra and sent unchanged to both the detail request and the
     * payment request.
     */
    private String orderId;//订单id
    private List<Ticket> ticketList = new ArrayList<>();
    private MyItemAdapter<Ticket> myAdapter;
    /**
     * Stays null until the detail request succeeds; setData, Calculation and getOrderDetails all
     * read it.
     */
    private Order order;
    /**
     * Created anew for each WeChat payment.
     */
    private IWXAPI api;
    /**
     * "0" also closes the shift detail screen when payment ends; "1" lets finish() leave without
     * asking.
     */
    private String jump;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_payorder_settle, null);
        ButterKnife.bind(this, view);
        orderId = getActivity().getIntent().getStringExtra("DATA_ID");
        jump = getActivity().getIntent().getStringExtra("jump");
        getData(orderId);
        return view;
    }
    //获取订单详情数据
    private void getData(final String orderId) {
        // Needs MRWApplication.member to be set, since its id goes into the request.
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("member_id", MRWApplication.member.getId());
        RxVolley.post("https://www.app-host.example/api/order/order_detail", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(final Map<String, String> headers, final byte[] t) {
                String contentAsString = new String(t);
                // The body is parsed twice: first with fastjson for the status code, then with
                // Gson into the typed ApiMessage<Order>. Any code other than 200 leaves the screen
                // empty and shows no message.
                Result result = JSON.parseObject(contentAsString, Result.class);

                if (result.getCode() == 200) {
                    ApiMessage<Order> message = GsonUtil.fromJson(contentAsString, new TypeToken<ApiMessage<Order>>() {
                    });
                    order = message.getData();
                    if (order != null) {
                        begain_date.setText(order.getDate());
                        up_city.setText(order.getStart_city());
                        up_site.setText(order.getTotal_start_site());
                        car_card.setText("车牌:" + order.getNumber());
                        begain_time.setText(order.getDeparture_time());
                        down_city.setText(order.getArrive_city());
                        down_site.setText(order.getTotal_arrive_site());
                        String price = order.getPrice();
                        double allprice = Double.parseDouble(price);
                        // The unit price is the total divided by the ticket count; "90" with 3
                        // tickets shows "30.00元/张". With no tickets, the double division gives
                        // Infinity instead of throwing.
                        double price_one = allprice / order.getTicket().size();
                        DecimalFormat df = new DecimalFormat("##0.00");
                        String format = df.format(price_one);
                        price_num.setText(format + "元/张");
                        steward.setText(order.getSteward());
                        ticketholder.setText(order.getPick());
                        id_card.setText(order.getPick_identity());
                        phone_num.setText(order.getPick_mobile());
                        Calculation();//金额计算
                        setData();
                    }
                }
            }
        });
    }

    //微信支付按钮
    @OnClick({R.id.btn_weixin,R.id.rl_weixin})
    void weiXin() {
            // The two payment choices are kept mutually exclusive by hand; tapping either the
            // button or its row selects it.
            btn_weixin.setChecked(true);
            btn_alipay.setChecked(false);
    }

    //支付宝支付按钮
    @OnClick({R.id.btn_alipay,R.id.rl_alipay})
    void alipay() {
            btn_weixin.setChecked(false);
            btn_alipay.setChecked(true);
    }
    //确定支付
    @OnClick(R.id.submit_order)
    void submitOrder() {
        // Anything other than a checked Alipay button, including neither being checked, pays with
        // WeChat (mode 1).
        if (btn_alipay.isChecked()) {
            paid(2);
        } else {
            paid(1);
        }
    }


    //乘车人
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_conact_item, parent, false);
                convertView.setTag(holder);
                holder.name = convertView.findViewById(R.id.names);
                holder.call_phone = convertView.findViewById(R.id.call_phone);
                holder.seat_num = convertView.findViewById(R.id.seat_num);
                holder.item_delete = convertView.findViewById(R.id.item_delete);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Ticket ticket = (Ticket) data.get(position);
            holder.name.setText(ticket.getRealname());
            holder.call_phone.setText(ticket.getMobile());
            // The delete icon is hidden because the passenger list cannot be edited on this
            // screen.
            holder.item_delete.setVisibility(View.GONE);
            // A ticket with no seat number is shown as choose-when-boarding.
            if(ticket.getNumber()==null){
                holder.seat_num.setText("座位编号:上车自选");
            }else {
                holder.seat_num.setText("座位编号:" + ticket.getNumber());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView name, call_phone, seat_num;
            ImageView item_delete;

        }
    }

    //购票说明
    @OnClick(R.id.bugun)
    void buyNote(){
        // PageActivity shows the fragment named in the "FragmentName" extra, titled by
        // "FragmentTitle".
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "WebViewFragment");

        intent.putExtra("FragmentTitle", "购票说明");
        getActivity().startActivity(intent);
    }

    private void setData() {
        recycleview.setVisibility(View.VISIBLE);
        // Replaces the placeholder list with the order's tickets; the height helper runs after
        // setAdapter so that it can see the rows.
        ticketList = order.getTicket();
        myAdapter = new MyItemAdapter<Ticket>(ticketList);
        recycleview.setAdapter(myAdapter);
        MeasureUtils.setListViewHeightBasedOnChildren(recycleview);
        int size = ticketList.size();
        people_num.setText("(" + size + ") " + "人");
    }

    //计算费用
    private void Calculation() {
        //原价
        String price = order.getPrice();
        // Parsed as a float and shown with two decimals, so "90" becomes "90.00".
        float total = Float.parseFloat(price);//总费用
        DecimalFormat df = new DecimalFormat("##0.00");
        String totalText = df.format(total);
        pay_money.setText(totalText);
    }

    /**
     * 支付
     *
     * @param type 1微信、2支付宝
     */
    private void paid(final int type) {
        HttpParams params = new HttpParams();
        params.put("member_id", MRWApplication.member.getId());
        params.put("order_id", orderId);
        // 1 selects WeChat and 2 selects Alipay, matching submitOrder.
        params.put("pay_mode", type);
        RxVolley.get("https://www.app-host.example/api/pay/get_pay", params, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String contentAsString = new String(t);
                JSONObject jsonObject = JSON.parseObject(contentAsString);
                // Both branches read their payload from this re-serialized "data" object rather
                // than from the full body.
                Object data = jsonObject.get("data");
                String dataJson = JSON.toJSONString(data);
                if (type == 1) {
                    // The status code comes from the full body, but the ApiMessage is parsed from
                    // "data", so the WxModel sits one level deeper, under data.data.
                    Result result = JSON.parseObject(new String(t), Result.class);
                    if (result.getCode() == 200) {
                        ApiMessage<WxModel> message = GsonUtil.fromJson(dataJson, new TypeToken<ApiMessage<WxModel>>() {
                        });
                        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        // 微信客户端需支持支付接口的最低版本
                        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                        // If the installed WeChat is too old to pay, the method returns with no
                        // message to the user.
                        if (!isPaySupported) {
                            return;
                        }
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        WxModel wxModel = message.getData();
                        PayReq request = new PayReq();
                        request.appId = wxModel.getAppid();
                        request.nonceStr = wxModel.getNoncestr();
                        request.partnerId = wxModel.getPartnerid();
                        request.prepayId = wxModel.getPrepayid();
                        request.timeStamp = wxModel.getTimestamp();
                        // WeChat expects this fixed package value for app payments.
                        request.packageValue = "Sign=WXPay";
                        request.sign = wxModel.getSign();
                        api.sendReq(request);
                        // The receiver is registered only after the request has been sent, and
                        // onDestroy removes it. Each WeChat attempt registers the receiver again.
                        IntentFilter filter = new IntentFilter("com.mobile.oftenhome.passenger.wxapi.action");
                        getActivity().registerReceiver(broadcastReceiver, filter);
                    } else {
                        ToastUtils.show(getActivity(), result.getMessage());

                    }
                } else {
                    JSONObject dataObject = JSON.parseObject(dataJson);
                    // The Alipay order string is the nested data.data value, turned into text.
                    Object alipayData = dataObject.get("data");
                    final String alipayInfo = String.valueOf(alipayData);
                    //发送去支付
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(alipayInfo, true);
                            Log.i("msp", result);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }

            }
        });
    }
    //支付回调
    @Override
    public void onReq(BaseReq baseReq) {
        // Any request that WeChat delivers to this handler is reported as a payment failure.
        ToastUtils.show(getActivity(), "支付失败");
    }

    @Override
    //支付回调
    public void onResp(BaseResp baseResp) {
        // Calls payResult for every response; the response's error code is not read here.
        payResult();
    }
    //支付完成回调
    public void payResult() {
        ToastUtils.show(getActivity(), "支付成功");
        // With jump "0", the shift detail activity is also closed through its static instance.
        if (jump.equals("0")) {
            ShiftDetailFragment.instance.getActivity().finish();
        }
        getActivity().finish();
        // Opens the order detail screen after finishing, which needs order to have loaded.
        getOrderDetails();
    }

    //支付宝返回
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String rawResult = (String) msg.obj;
                // Takes the text between "resultStatus={" and "};memo=";
                // "resultStatus={9000};memo={};…" yields "9000". Only that value leads to
                // payResult.
                String result = rawResult.substring(rawResult.indexOf("resultStatus=") + "resultStatus={".length(), rawResult.indexOf("};memo="));
                if (TextUtils.equals(result, "9000")) {
                    payResult();
                } else {
                    ToastUtils.show(getActivity(), "支付失败");
                }
            }
        }
    };
    //接收微信支付结果广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "type" extra equal to "true" counts as success; any other value is ignored
            // with no message.
            String resp = intent.getStringExtra("type");
            if("true".equals(resp)){
                payResult();
            }
        }
    };



    @Override
    public void onDestroy() {
        // Unregistering throws when no WeChat payment registered the receiver; the empty catch
        // swallows that.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * With jump "1", the screen closes at once; otherwise a dialog asks first. cancel() closes the
     * screens, and confirm() only dismisses the dialog so the user stays on checkout.
     */
    public void finish() {
        if (jump.equals("1")) {
            getActivity().finish();

        } else {
            final SettingDialog dialog = new SettingDialog(getActivity(), "你的订单尚未完成支付,确认放弃支付?", "确定", "继续支付");
            dialog.setCallback(new SettingDialog.Callback() {
                @Override
                public void cancel() {
                    if (jump.equals("0")) {
                        ShiftDetailFragment.instance.getActivity().finish();
                    }
                    getActivity().finish();
                    dialog.dismiss();
                }

                @Override
                public void confirm() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    private void getOrderDetails() {
        // Opens the order detail fragment in PageActivity for the order's id.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "OrderDetailFragment");
        intent.putExtra("FragmentDataId", order.getId());
        intent.putExtra("FragmentTitle", "订单详情");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
}
