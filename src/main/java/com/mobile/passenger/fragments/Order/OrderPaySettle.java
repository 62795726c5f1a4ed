/*
 * Shows an unpaid order and lets the passenger pay it by WeChat Pay or Alipay. onCreateView reads
 * the order id and a jump flag from the host activity's intent, then loads the order detail from
 * the server. The response fills the header views, the per-ticket price, the total and the
 * passenger list. The submit button asks the server for payment parameters for the checked method.
 * WeChat parameters go to the WeChat SDK, and completion comes back through a broadcast receiver;
 * Alipay's order string is paid on a worker thread whose result is posted to mHandler. Every
 * success path ends in payResult, which closes this screen and opens the order detail page.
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
import com.mobile.passenger.fragments.index.ShiftDetailsActivity;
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

/**
 * 待支付订单
 */
public class OrderPaySettle extends NetworkTipFragment implements IWXAPIEventHandler {
    /**
     * Order returned by the detail request; it stays null until that request succeeds, and
     * setData, Calculation and getOrderDetails all read it.
     */
    private Order order;
    /**
     * Replaced by the order's own ticket list in setData; the initial empty list is only a
     * placeholder until then.
     */
    private List<Ticket> ticketList = new ArrayList<>();
    private MyItemAdapter<Ticket> myAdapter;
    @BindView(R.id.recycleview)
    ListView recycleview;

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

    @BindView(R.id.price_num)
    TextView price_num;

    @BindView(R.id.ticketholder)
    TextView ticketholder;

    @BindView(R.id.id_card)
    TextView id_card;

    @BindView(R.id.phone_num)
    TextView phone_num;

    @BindView(R.id.pay_money)
    TextView pay_money;

    @BindView(R.id.people_num)
    TextView people_num;

    @BindView(R.id.btn_weixin)
    RadioButton btn_weixin;

    @BindView(R.id.btn_alipay)
    RadioButton btn_alipay;

    /**
     * Order id from the "DATA_ID" intent extra, sent with both the detail request and the pay
     * request.
     */
    private String orderId;
    /**
     * From the "jump" intent extra: "0" makes leaving also finish the shift detail screen, and "1"
     * lets finish() close at once without asking.
     */
    private String jump;
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_payorder_settle, null);
        ButterKnife.bind(this, contentView);

        // Both values come from the launching activity's intent, so the activity must have put
        // "DATA_ID" and "jump" before this fragment is created.
        orderId = getActivity().getIntent().getStringExtra("DATA_ID");
        jump = getActivity().getIntent().getStringExtra("jump");

        // The load is asynchronous, so the bound views stay empty until the response arrives.
        getData(orderId);

        return contentView;
    }

    /**
     * Posts the order and member ids under a loading dialog. The body is parsed twice: first into
     * Result only to check for code 200, then with Gson into ApiMessage<Order> to get the typed
     * order. The views are filled only when the code is 200 and the order is non-null; any other
     * response leaves the screen as inflated.
     */
    private void getData(String orderId) {
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("member_id", MRWApplication.member.getId());
        RxVolley.post("https://www.passenger-app.example/api/order/order_detail", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String content = new String(t);
                Result result = JSON.parseObject(new String(t), Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<Order> message = GsonUtil.fromJson(content, new TypeToken<ApiMessage<Order>>() {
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
                        // The per-ticket price is the total divided by the ticket count. For
                        // example, price "90" with 3 tickets gives 30.0, shown as "30.00元/张"; the
                        // ##0.00 pattern keeps two decimals.
                        double total = Double.parseDouble(order.getPrice());
                        double price = total / order.getTicket().size();
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        String priceText = fnum.format(price);
                        price_num.setText(priceText + "元/张");

                        steward.setText(order.getSteward());
                        ticketholder.setText(order.getPick());
                        id_card.setText(order.getPick_identity());
                        phone_num.setText(order.getPick_mobile());

                        // Calculation and setData both read the field order, so they must run
                        // after it is assigned above.
                        Calculation();
                        setData();
                    }
                }
            }
        });
    }

    /**
     * The row and its radio button both call this method, and both buttons are set by hand so that
     * after the click only WeChat is checked.
     */
    @OnClick({R.id.weiXin_pai, R.id.btn_weixin})
    void weiXin() {
        btn_weixin.setChecked(true);
        btn_alipay.setChecked(false);
    }

    @OnClick({R.id.zhifubao_pai, R.id.btn_alipay})
    void alipay() {
        btn_weixin.setChecked(false);
        btn_alipay.setChecked(true);
    }

    //提交订单
    @OnClick(R.id.submit_order)
    void submitOrder() {
        // The pay mode sent to the server is 2 for Alipay and 1 for WeChat; WeChat is also chosen
        // when neither button is checked.
        if (btn_alipay.isChecked()) {
            paid(2);
        } else {
            paid(1);
        }
    }

    @OnClick(R.id.buy_note)
    void buyNote() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "WebViewFragment");
        intent.putExtra("FragmentTitle", "购票说明");
        getActivity().startActivity(intent);
    }

    /**
     * Binds the order's tickets to the list, then sets the ListView height from its rows through
     * MeasureUtils. The passenger count is the ticket count, so 3 tickets show "(3) 人".
     */
    private void setData() {
        recycleview.setVisibility(View.VISIBLE);
        ticketList = order.getTicket();
        myAdapter = new MyItemAdapter<>(ticketList);
        recycleview.setAdapter(myAdapter);
        MeasureUtils.setListViewHeightBasedOnChildren(recycleview);

        int num = ticketList.size();
        people_num.setText("(" + num + ") 人");
    }

    /**
     * Shows the order total with two decimals, so price "90" becomes "90.00". The value is parsed
     * as a float here, while the per-ticket price uses a double.
     */
    private void Calculation() {
        float sum = Float.parseFloat(order.getPrice());

        DecimalFormat fnum = new DecimalFormat("##0.00");
        String sumText = fnum.format(sum);
        pay_money.setText(sumText);
    }

    // type 1微信 2支付宝
    private void paid(int type) {
        // Fetches payment parameters for the order. The body is read as a Map to pull out "data",
        // which is re-serialised as dataJson; each branch then parses dataJson for its own
        // payload.
        HttpParams params = new HttpParams();
        params.put("member_id", MRWApplication.member.getId());
        params.put("order_id", orderId);
        params.put("pay_mode", type);
        RxVolley.get("https://www.passenger-app.example/api/pay/get_pay", params, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String content = new String(t);

                Map returnParam = JSON.parseObject(content);
                Object data = returnParam.get("data");
                String dataJson = JSON.toJSONString(data);

                if (type == 1) {
                    Result result = JSON.parseObject(new String(t), Result.class);
                    if (result.getCode() == 200) {
                        // dataJson is parsed again as an ApiMessage, so the WeChat fields sit one
                        // more "data" level down inside the outer data.
                        ApiMessage<WxModel> message = GsonUtil.fromJson(dataJson, new TypeToken<ApiMessage<WxModel>>() {
                        });

                        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
                        // minimum WeChat SDK level that supports payment
                        boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                        // When WeChat is missing or below the pay level, no request is sent and no
                        // receiver is registered.
                        if (isPaySupported) {

                            api.registerApp("YOUR_WX_APP_ID");
                            WxModel wxModel = message.getData();
                            // Copies the server-signed prepay fields into the SDK request;
                            // "Sign=WXPay" is the fixed package value the WeChat SDK uses for app
                            // payments.
                            PayReq req = new PayReq();
                            req.appId = wxModel.getAppid();
                            req.nonceStr = wxModel.getNoncestr();
                            req.partnerId = wxModel.getPartnerid();
                            req.prepayId = wxModel.getPrepayid();
                            req.timeStamp = wxModel.getTimestamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = wxModel.getSign();
                            api.sendReq(req);

                            // Registered only after a WeChat request is sent; the broadcast is how
                            // WeChat completion reaches payResult, and onDestroy unregisters the
                            // receiver.
                            IntentFilter filter = new IntentFilter
                                    ("com.mobile.oftenhome.passenger.wxapi.action");
                            getActivity().registerReceiver(broadcastReceiver, filter);
                        }
                    } else {
                        ToastUtils.show(getActivity(), result.getMessage());
                    }
                } else {

                    // For Alipay the order string is the inner "data" of the outer data object,
                    // converted with String.valueOf.
                    Map returnParamAlipay = JSON.parseObject(dataJson);
                    final String alipayInfo = String.valueOf(returnParamAlipay.get("data"));
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // That thread hands its raw result string to mHandler as message what=1, to be
                    // handled on the handler's thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(getActivity());
                            // 调用支付接口，获取支付结果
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

    /**
     * Any incoming request from WeChat is reported to the user as a failed payment.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        ToastUtils.show(getActivity(), "支付失败");
    }

    /**
     * Calls payResult for every response without reading baseResp.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        payResult();
    }

    /**
     * This is the common end of both payment paths. It shows a success toast and finishes this
     * activity; for jump "0" it also finishes the shift detail activity through its static
     * instance. It then opens the order detail page; this still works after finish() because
     * finish only schedules the close.
     */
    public void payResult() {
        ToastUtils.show(getActivity(), "支付成功");
        if (jump.equals("0")) {
            ShiftDetailsActivity.instance.getActivity().finish();
        }
        getActivity().finish();
        getOrderDetails();
    }

    /**
     * Generic in its signature, but getView casts each item to Ticket, so it can only be given
     * ticket lists.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a new row is inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(
                        getActivity()).inflate(
                        R.layout.layout_select_conact_item, parent, false);
                viewHolder.name = convertView
                        .findViewById(R.id.names);
                viewHolder.call_phone = convertView
                        .findViewById(R.id.call_phone);
                viewHolder.seat_num = convertView.findViewById(R.id.seat_num);
                viewHolder.item_delete = convertView.findViewById(R.id.item_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Ticket ticket = (Ticket) data.get(position);
            viewHolder.name.setText(ticket.getRealname());
            viewHolder.call_phone.setText(ticket.getMobile());
            // The shared item layout has a delete icon, which is hidden here because this screen
            // offers no way to remove a passenger.
            viewHolder.item_delete.setVisibility(View.GONE);
            // A null seat number is shown as a choose-on-boarding note instead of a number.
            if (ticket.getNumber() == null) {
                viewHolder.seat_num.setText("座位编号:上车自选");
            } else {
                viewHolder.seat_num.setText("座位编号:" + ticket.getNumber());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public TextView call_phone;
            public TextView seat_num;
            ImageView item_delete;
        }

    }

    /**
     * Entry point for leaving the screen: jump "1" closes at once, and any other value first shows
     * a dialog asking whether to give up payment.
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
                        ShiftDetailsActivity.instance.getActivity().finish();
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

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. Results from the Alipay thread are therefore handled there, where
     * payResult and toasts can touch the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String rawResult = ((String) msg.obj);
                    // Cuts out the status between "resultStatus={" and "};memo=". For example,
                    // "resultStatus={9000};memo={...}" yields "9000".
                    String resultStatus = rawResult.substring(rawResult.indexOf("resultStatus=") + "resultStatus={".length(), rawResult.indexOf("};memo="));
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResult();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtils.show(getActivity(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Receives the WeChat completion broadcast registered in paid; only a "type" extra equal to
     * "true" counts as success, and other values are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resp = intent.getStringExtra("type");
            if (("true").equals(resp)) {
                payResult();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The receiver is registered only on the WeChat path, and unregistering one that was never
        // registered throws IllegalArgumentException, which is swallowed here.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    //订单详情
    private void getOrderDetails() {
        // Opens the detail page for the loaded order through the page host, with a right-slide
        // transition; order must be non-null here.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "OrderDetailsActivity");
        intent.putExtra("FragmentTitle", "订单详情");
        intent.putExtra("FragmentDataId", order.getId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
}
