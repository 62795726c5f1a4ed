/*
 * Shows the details of one bus shift: it fetches the shift for the id in the activity's intent,
 * fills the header views and lists the route's stops horizontally, marking the next stop and
 * drawing a car icon on the stop before it. Two background threads post messages to a main-thread
 * Handler every 5 seconds. Message 0 reloads the shift. Message 1 asks the server for the
 * vehicle's distance to the passenger's boarding stop, or, without one, to the shift's next stop.
 * loadData sets shiftModel, nextPosition, lastSitePosition and startViaModel, which the adapter
 * binding, carLocation and the distance request then read. Polling stops on pause through the
 * running flags and resumes with new threads on resume; distance polling is switched off once the
 * boarding stop is passed or the last stop is reached.
 */
package com.mobile.passenger.fragments.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.commons.BaseAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.models.DistanceModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.ShiftModel;
import com.mobile.passenger.models.ViaModel;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteDetailFragment extends NetworkTipFragment {
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.begain_date)
    TextView beginDateView;
    @BindView(R.id.up_city)
    TextView up_city;
    @BindView(R.id.up_site)
    TextView up_site;
    @BindView(R.id.car_card)
    TextView car_card;
    @BindView(R.id.begain_time)
    TextView beginTimeView;
    @BindView(R.id.down_city)
    TextView down_city;
    @BindView(R.id.down_site)
    TextView down_site;
    @BindView(R.id.steward)
    TextView steward;
    @BindView(R.id.price_num)
    TextView price_num;
    @BindView(R.id.distance)
    TextView distanceView;
    @BindView(R.id.sitename)
    TextView siteView;
    @BindView(R.id.site_promit)
    TextView distance2SiteView;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;
    @BindView(R.id.liner_style)
    LinearLayout liner_style;

    /**
     * Latest distance response; only its text field is shown.
     */
    DistanceModel distanceModel;
    private String id;
    private MyItemAdapter<ViaModel> adapter;
    private ArrayList<ViaModel> viaModelList;
    /**
     * Set on the main thread and read by the polling threads, hence volatile; a loop sees a change
     * at its next check, after its current sleep.
     */
    private volatile boolean bRunning = true;
    private volatile boolean gpsRunning = true;
    private volatile Thread thread, gpsThread; //各轮询的最新线程,旧线程醒来即退出
    private int nextPosition = 0; //下一站的下标,发车以后才考虑下一站
    /**
     * Stop whose name equals startSite, whose coordinates become the distance target; stays null
     * while startSite is empty or no stop name matches.
     */
    private ViaModel startViaModel;
    private String startSite;
    private Sprite drawable = null;
    private int lastSitePosition = 0; //终点站的下标
    /**
     * Set true only by carLocation; once true it stops distance polling and keeps later distance
     * responses from overwriting "已过站".
     */
    private boolean   hasOverStartSite;
    private ShiftModel shiftModel;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_site_details, null);
       ButterKnife.bind(this,view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // DATA_ID is the shift id posted by loadData; STARTSEAT may be absent, in which case
        // distance is tracked to the shift's next stop instead.
        id = getActivity().getIntent().getStringExtra("DATA_ID");
        startSite = getActivity().getIntent().getStringExtra("STARTSEAT");

        drawable = new ThreeBounce();
        drawable.setColor(ContextCompat.getColor(getActivity(), R.color.darkorange));


        // Placeholder until a distance response or carLocation replaces it.
        distanceView.setText("加载中");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Polling starts only after the views are bound, because each reload writes into the bound
        // views.
        super.onViewCreated(view, savedInstanceState);
        //详情刷新
        (thread = new Thread(mRunnable)).start();


        //gps刷新
        (gpsThread = new Thread(gpsRunnable)).start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the flag is still true and the threads from onViewCreated are
        // running, so new threads are only started after a pause has cleared it.
        if (!bRunning) {
            restartThread();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only clears the flags; each polling thread exits when it next wakes, up to 5 seconds
        // later.
        stopThread();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The identity check makes a thread exit once restartThread has replaced it. Example:
            // pause at 1 s and resume at 2 s; the old thread wakes at 5 s, sees a different thread
            // in the field and ends, so only one loop keeps polling.
            while (bRunning && Thread.currentThread() == thread) {
                // Sends before sleeping, so the first reload is requested at once.
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private Runnable gpsRunnable = new Runnable() {
        @Override
        public void run() {
            while (gpsRunning && Thread.currentThread() == gpsThread) {
                // Returning ends this thread for good; only restartThread starts another.
                if (hasOverStartSite) {
                    //如果已经经过自己的站点则不再更新gps
                    return;
                }
                mHandler.sendEmptyMessage(1);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, so the polling threads'
     * messages are handled there, where the views are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadData();

                    break;
                case 1:
                    // Prefers the matched boarding stop, otherwise the shift's next stop; when
                    // neither is known, no request is sent. app_type is always 1 here.
                    if (!TextUtils.isEmpty(startSite) && startViaModel != null && !TextUtils.isEmpty(shiftModel.getSteward_mobile())) {
                        updateCarDistance(shiftModel.getSteward_mobile(), 1, startViaModel.getLat(), startViaModel.getLng());

                    } else if (shiftModel != null && !TextUtils.isEmpty(shiftModel.getSteward_mobile()) && shiftModel.getNext() != null) {
                        updateCarDistance(shiftModel.getSteward_mobile(), 1, shiftModel.getNext().getLat(), shiftModel.getNext().getLng());
                    }
                    break;
            }
        }
    };


    public void loadData() {
        Log.d("dd", "刷新站点详情");
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        // Only a response with code 200 is applied; any other code leaves the previous shift,
        // positions and views as they were.
        RxVolley.post("https://www.app.example/api/index/classes_info", httpParams, new AutoDialogAsyncHttpResponseHandler(getActivity(), "刷新中") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String response = new String(t);
                // The body is parsed twice: fastjson reads just the code into Result, then Gson
                // reads the typed ApiMessage carrying the ShiftModel.
                Result result = JSON.parseObject(response, Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<ShiftModel> data = GsonUtil.fromJson(response, new TypeToken<ApiMessage<ShiftModel>>() {
                    });
                    shiftModel = data.getData();
                    beginDateView.setText(shiftModel.getDate());
                    up_city.setText(shiftModel.getStart_city());
                    up_site.setText(shiftModel.getStart_site());
                    car_card.setText("司机车牌:" + shiftModel.getNumber());

                    beginTimeView.setText(shiftModel.getDeparture_time());
                    down_city.setText(shiftModel.getArrive_city());
                    down_site.setText(shiftModel.getArrive_site());

                    // The price string is parsed and shown with two decimals: "35" becomes
                    // "￥35.00元/张" and "0.5" becomes "￥0.50元/张". A non-numeric price throws
                    // NumberFormatException.
                    float price = Float.parseFloat(shiftModel.getPrice());
                    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                    String format = decimalFormat.format(price);
                    price_num.setText("￥" + format + "元/张");
                    steward.setText("乘务员:"+shiftModel.getSteward());

                    // A new list is built on each load and handed to the adapter.
                    viaModelList = new ArrayList<ViaModel>();
                    viaModelList.addAll(shiftModel.getVia());

                    // Stops are matched by name. With stops [A, B, C] and next B, B is flagged and
                    // nextPosition becomes 1. If a name repeats, the last match sets nextPosition
                    // and startViaModel.
                    if (shiftModel.getNext() != null || !TextUtils.isEmpty(startSite)) {
                        for (int i = 0; i < viaModelList.size(); i++) {
                            if (shiftModel.getNext() != null && viaModelList.get(i).getVia().equals(shiftModel.getNext().getVia())) {
                                viaModelList.get(i).setNext(true);
                                nextPosition = i;
                            }
                            if (!TextUtils.isEmpty(startSite)) {
                                if (viaModelList.get(i).getVia().equals(startSite)) {
                                    startViaModel = viaModelList.get(i);
                                }
                            }
                        }
                    }

                    // When the reported current stop is the last one, the bus is at the terminal.
                    // With 5 stops, lastSitePosition becomes 4 and nextPosition 5, one past the
                    // end, so the car icon lands on stop 4 and every segment takes the passed
                    // colour.
                    if (shiftModel.getCurrent() != null && viaModelList.get(viaModelList.size()-1).getVia().equals(shiftModel.getCurrent())) {
                            lastSitePosition = viaModelList.size()-1;
                            nextPosition = lastSitePosition + 1;
                    }


                    // The adapter is created once; later loads swap its list and redraw every
                    // item.
                    if (adapter == null) {
                        adapter = new MyItemAdapter<>(viaModelList, getActivity());
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.setNewData(viaModelList);
                    }

                    // Aims the scroll at about three items before the next stop; with nextPosition
                    // 6 the target is position 3.
                    recyclerView.scrollToPosition(nextPosition-3);
                    layoutManager.scrollToPosition(nextPosition-3);


                    // Runs after the positions and the list are updated, because carLocation reads
                    // all of them.
                    carLocation();
                }
            }
        });
    }

    @OnClick(R.id.buy_note)
    void buyNote(){
        // PageActivity receives the fragment name and the title "购票说明" as extras.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "WebViewFragment");
        intent.putExtra("FragmentTitle", "购票说明");
        getActivity().startActivity(intent);
    }


    /**
     * Requires a successful load, since it reads shiftModel; the returned list is a new ArrayList
     * holding the shift's stop objects.
     */
    public List<ViaModel> getData() {
        List<ViaModel> viaModels = new ArrayList<ViaModel>();
        viaModels.addAll(shiftModel.getVia());
        return viaModels;
    }


    /**
     * Also requires shiftModel from a successful load.
     */
    public String getMobile() {
        return shiftModel.getSteward_mobile();
    }


    /**
     * Holds one stop's name, the route segment coloured by progress, and the car icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView site_name;
        TextView line_style;
        ImageView carIv;

        public MyViewHolder(View view) {
            super(view);
            site_name = view.findViewById(R.id.site_name);
            line_style = view.findViewById(R.id.line_style);
            carIv = view.findViewById(R.id.iv_car);
        }
    }


    /**
     * Binding reads the fragment's nextPosition, lastSitePosition and shiftModel when each item is
     * bound, so a redraw shows the latest load.
     */
    private class MyItemAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
        private Context mContext;
        private List<T> data;

        public MyItemAdapter(List<T> data, Context context) {
            this.mContext = context;
            this.data = data;
        }

        /**
         * Replaces the list reference and redraws every item.
         */
        public void setNewData(List<T> data) {
            this.data = data;
            super.notifyDataSetChanged();
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_site_details_item, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            ViaModel viaModel = (ViaModel) data.get(position);
            // Numbering is one-based: the third stop named B shows "3 B".
            holder.site_name.setText((position + 1) + " " + viaModel.getVia());

            // && binds tighter than ||. Theme colour goes to stops at or after the next stop other
            // than the terminal, or to every stop when no current stop is reported. Example: 4
            // stops, nextPosition 2, current set: items 0 and 1 get index_nf_color, items 2 and 3
            // get the theme colour.
            if (position >= nextPosition && position != lastSitePosition || shiftModel.getCurrent() == null) {
                holder.line_style.setBackgroundResource(R.color.app_theme_color);
            } else {
                holder.line_style.setBackgroundResource(R.color.index_nf_color);
            }

            holder.itemView.setTag(position);
            // The car is drawn on the last stop passed, the one just before nextPosition; with
            // nextPosition 0, no item shows it. Both branches are needed because holders are
            // recycled, and INVISIBLE keeps the icon's space in the layout.
            if( (position+1) == nextPosition){
                holder.carIv.setVisibility(View.VISIBLE);
            }else{
                holder.carIv.setVisibility(View.INVISIBLE);
            }
        }


        //必须实现
        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the detail-polling flag is cleared here.
        bRunning = false;
    }

    /**
     * Finds the last stop whose name equals startSite. An index below nextPosition counts as
     * passed; a name that is not found gives -1, which also shows "已过站".
     */
    private void carLocation() {
        if (!TextUtils.isEmpty(startSite)) {
            siteView.setText(startSite);

            int currentIndex = -1;
            for (int i = 0; i < viaModelList.size(); i++) {
                if (startSite.equals(viaModelList.get(i).getVia())) {
                    currentIndex = i;
                }
            }
            if (currentIndex < nextPosition) {
                //已经过站
                distanceView.setText("已过站");
                hasOverStartSite = true;
                gpsRunning = false;
            }
        }
       // The terminal check runs whether or not a boarding stop is set, and its text replaces the
       // boarding stop name shown above.
       if(lastSitePosition == viaModelList.size()-1){
           //如果到达终点站
            siteView.setText("已经到达终点");
            gpsRunning = false;
            distance2SiteView.setVisibility(View.GONE);
           spin_kit.setVisibility(View.GONE);
            distanceView.setText("暂无数据");
           liner_style.setBackgroundResource(R.drawable.layout_site02);
       }
    }


    /**
     * Sends the steward's mobile and the destination coordinates. A code 200 reply stores the
     * DistanceModel and shows its text unless the boarding stop has been passed; failures go to
     * the base handler.
     */
    public void updateCarDistance(String mobile,int app_type,String lat,String lng) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("app_type", app_type);
        httpParams.put("destination_lng", lng);
        httpParams.put("destination_lat", lat);
        RxVolley.post("https://www.app.example/index.php/api/baidu/searchRouteMatrix", httpParams, new BaseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String response = new String(t);
                Result result = JSON.parseObject(response, Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<DistanceModel> data = GsonUtil.fromJson(response, new TypeToken<ApiMessage<DistanceModel>>() {
                    });
                    distanceModel = data.getData();
                    if(!hasOverStartSite) {
                        distanceView.setText(distanceModel.text);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }


    /**
     * The threads are not interrupted; each exits at its next check.
     */
    public void stopThread() {
        bRunning = false;
        gpsRunning = false;
    }

    /**
     * The new threads replace the fields, so any older thread still asleep exits through the
     * identity check. The gps thread is started even when the stop was passed; it then finds its
     * flag false and ends at once.
     */
    public void restartThread(){
        bRunning = true;
        (thread = new Thread(mRunnable)).start();

        gpsRunning = true;
        if(hasOverStartSite){//如果已经过站则不在请求gps
            gpsRunning = false;
        }
        (gpsThread = new Thread(gpsRunnable)).start();

    }
}
