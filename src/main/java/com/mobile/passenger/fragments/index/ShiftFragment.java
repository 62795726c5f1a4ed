/*
 * Shows the bus shifts between two cities on one day as a paged list that can be refreshed,
 * extended, re-sorted and moved to another date. onCreateView takes the date and the start and end
 * city ids from the host activity's intent and calls findData, which loads page 1 and wires the
 * refresh, load-more and item-click listeners. The date buttons, sort tabs and getValue all end in
 * findData again. loadData builds the request from the shown date, the city ids, the page and the
 * sort order, and its response handler fills shiftModels, the list the adapter displays. page,
 * loads and shiftModels are shared between building the request and handling the reply, so a reply
 * reads them as they stand when it arrives.
 */
package com.mobile.passenger.fragments.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.LoadMoreListView;
import com.handmark.pulltorefresh.library.RefreshAndLoadMoreView;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.WithLoadingAsyncHttpResponseHandler;
import com.mobile.components.fundSet.StrutsValue;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.ShiftModel;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.support.SetValueable;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShiftFragment extends NetworkTipFragment implements SetValueable{

    @BindView(R.id.load_more_list)
    LoadMoreListView mLoadMoreListView;

    private List<ShiftModel> shiftModels;     // 获取下来的数据
    private MyItemAdapter<ShiftModel> adapter;
    /**
     * Page of the latest request. It starts at 1 and is raised before each load-more while the
     * list has rows. It is lowered again when a load-more returns no rows or a non-200 code, so
     * the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Counts the loads from page 1; a reply to a request sent before the latest one is dropped.
     */
    private int loads;
    /**
     * Sent as the sort parameter: 1 for the time tab, 2 for the price tab.
     */
    private int sortType = 1;
    /**
     * City ids taken from the launching intent; nothing here changes them later.
     */
    private String startId;
    private String endId;
    /**
     * Date from the launching intent; it only sets the first label text, and every request reads
     * the date from now_data instead.
     */
    private String date;


    @BindView(R.id.refresh_and_load_more)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    @BindView(R.id.now_data)
    TextView now_data;

    @BindView(R.id.clock_tab)
    RadioButton clock_tab;

    @BindView(R.id.price_tab)
    RadioButton price_tab;


    /**
     * 点击列表跳转详情
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Log.i("dd", "onItemClick");
            // With an empty list nothing is shown, so the click is ignored; otherwise position is
            // used as the index into shiftModels, the same list the adapter shows.
            if (shiftModels == null || shiftModels.size() == 0) {
                return;
            }
            ShiftModel data = shiftModels.get(position);
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "ShiftDetailFragment");
            intent.putExtra("FragmentTitle", "线路详情");
            // The detail screen gets the shift id and the departure flag, the flag converted to a
            // string such as "0" or "1".
            intent.putExtra("DATA_ID", data.getId());
            intent.putExtra("ISSENT",String.valueOf(data.getIs_send()));

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_right_out);
        }
    }

    /**
     * Wraps the caller's list object itself, so adding to or clearing shiftModels followed by
     * notifyDataSetChanged is how the list view gets updated.
     */
    private class MyItemAdapter<T> extends BaseAdapter {

        private List<T> data;


        public MyItemAdapter(List<T> data) {
            super();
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
            // Ids are positions, so they shift whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // 判断是否有缓存
            ViewHolder viewHolder;
            // A null view means there is nothing to recycle: the row is inflated and its child
            // views cached in a holder stored as the tag. A recycled row reuses its holder and
            // skips the lookups.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_shift_item, null);
                viewHolder.seat_text = view.findViewById(R.id.seat_text);
                viewHolder.price = view.findViewById(R.id.price);
                viewHolder.end_time = view.findViewById(R.id.end_time);
                viewHolder.down_site = view.findViewById(R.id.down_site);
                viewHolder.shift_bg_text = view.findViewById(R.id.shift_bg_text);
                viewHolder.start_site = view.findViewById(R.id.start_site);
                viewHolder.begain_time = view.findViewById(R.id.begain_time);
                viewHolder.motorcadeTv = view.findViewById(R.id.tv_motorcade);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ShiftModel data = (ShiftModel) this.getItem(position);
            //售票状态：是否发车，0否1是（若需售卖显示余票信息，否则显示已发车）
            if(data.getIs_send() == 0){
                viewHolder.seat_text.setText("余票"+data.getSeat()+"张");
                viewHolder.shift_bg_text.setBackgroundResource(R.drawable.shift_date_style);
            }else if (data.getIs_send() == 1){
                viewHolder.seat_text.setText("已发车");
                viewHolder.shift_bg_text.setBackgroundResource(R.drawable.shift_no_style);
            }

            // The price arrives as a string, is parsed, then formatted with two decimals: "35.5"
            // shows as "¥ 35.50" and "8" as "¥ 8.00". A string that is not a number throws here.
            float price = Float.parseFloat(data.getPrice());
            DecimalFormat df = new DecimalFormat("##0.00");
            String priceresult = df.format(price);
            viewHolder.price.setText("¥ "+priceresult);
            viewHolder.down_site.setText(data.getArrive_site());
            viewHolder.start_site.setText(data.getStart_site());
            viewHolder.begain_time.setText(data.getDeparture_time());
            String end_time = StrutsValue.getTime(data.getDuration(),data.getDeparture_time());
            viewHolder.end_time.setText(end_time);
            viewHolder.motorcadeTv.setText(data.motorcade);

            return view;
        }

        class ViewHolder {
            public TextView seat_text;   //剩余票数
            public TextView price;      //单价
            public TextView down_site;  //终点站
            public TextView start_site; //始发站
            public TextView begain_time;
            public TextView end_time;
            public LinearLayout shift_bg_text;// 售票状态背景色
            public TextView motorcadeTv;//车队
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh, empty list on every view creation; the adapter itself is built only when a
        // page-1 reply with rows arrives.
        shiftModels = new ArrayList<ShiftModel>();  // 列表数据
        View view = inflater.inflate(R.layout.layout_shift_list, null);
        ButterKnife.bind(this, view);

        Intent intent = getActivity().getIntent();
        // Extras time, endID and startID come from the screen that opened this one; a missing
        // extra leaves the matching field null.
        date = intent.getStringExtra("time");
        endId = intent.getStringExtra("endID");   //获取上个页面传过来的城市ID
        startId = intent.getStringExtra("startID");
        now_data.setText(date);
        findData();

        return view;
    }

    /**
     * Reloads page 1 and attaches the listeners. Every date and sort change calls this, and the
     * refresh and item-click setters each hold a single listener, so repeated calls replace those
     * rather than adding more.
     */
    private void findData(){
        loadData("onPullDownToRefresh");

        // 合并下拉刷新与加载更多的View
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        // 设置刷新和加载更多监听器
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The reload runs 100 ms later on this thread's looper. The spinner is
                        // stopped and the load-more state reset right after the request is sent,
                        // not when its reply arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData("onPullDownToRefresh");
                                mRefreshAndLoadMoreView.setRefreshing(false);
                                mLoadMoreListView.onLoadComplete();

                            }
                        }, 100);

                    }

                });
        mLoadMoreListView
                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Any action other than the pull-down string takes the paging
                                // branch of loadData.
                                loadData("onPullupToRefresh");
                                mRefreshAndLoadMoreView.setRefreshing(false);
                                mLoadMoreListView.onLoadComplete();
                            }
                        }, 100);

                    }
                });
        // 设置列表项点击监听器
        mLoadMoreListView
                .setOnItemClickListener(new ItemClickListener());

    }

    @Override
    public void getValue(String time) {
        // A null time is ignored. Otherwise the new date is shown, and because loadData reads the
        // date from now_data, the reload uses it.
        if(time!=null){
            now_data.setText(time);
            findData();
        }
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.select_data)
    void selectDate() {

        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "CalendarSelectorFragment");
        intent.putExtra("FragmentTitle", "选择日期");
        intent.putExtra("order_day",now_data.getText().toString());

        // Started through the activity, so the picker's result goes to the activity's
        // onActivityResult under request code Constants.data_select, not to this fragment. The
        // current label is passed as order_day.
        getActivity().startActivityForResult(intent,Constants.data_select);
        getActivity().overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_right_out);
    }

    /**
     * 前一天
     */
    @OnClick(R.id.up_day)
    void previousDay(){
        // A label that does not parse as yyyy-MM-dd makes plusDay throw before anything changes.
        // The error is only printed and the shown date stays.
        try {
            plusDay(-1,now_data.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 后一天
     */
    @OnClick(R.id.next_day)
    void nextDay(){
        try {
            plusDay(1,now_data.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按时间排序
     */
    @OnClick(R.id.clock_tab)
    void sortByTime(){
        // Acts only when the tab ends up checked; a new sort order restarts the list from page 1.
        if (clock_tab.isChecked()) {
            sortType = 1;
            findData();
        }


    }

    /**
     * 按价格排序
     */
    @OnClick(R.id.price_tab)
    void sortByPrice(){
        if (price_tab.isChecked()) {
            sortType = 2;
            findData();
        }

    }






    /**
     * 加载数据
     */
    private void loadData(final String action){
        final HttpParams httpParams = new HttpParams();

        // A refresh empties the list at once, redraws, restarts at page 1 and bumps loads so
        // replies to any earlier request are ignored. A load-more with rows present advances the
        // page, so rows from pages 1 and 2 lead to a request for page 3. With an empty list it
        // requests the current page again.
        if ("onPullDownToRefresh".equals(action)) {
            shiftModels.clear();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
            loads++;
        } else if (page < 1) {
            page = 1;
        } else {
            if (!shiftModels.isEmpty()) {
                page++;
            }
        }

        httpParams.put("page", page);
        httpParams.put("date",now_data.getText().toString());
        httpParams.put("arrive_city",endId);
        httpParams.put("start_city",startId);
        httpParams.put("sort",sortType);
        // sort_type is always sent as 0.
        httpParams.put("sort_type",0);
        // Snapshot of loads at send time, compared against the field when the reply comes back.
        final int load = loads;

        WithLoadingAsyncHttpResponseHandler handler = new WithLoadingAsyncHttpResponseHandler(getActivity(), page) {


            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                String content=new String(body);
                // Only replies from the latest refresh generation are used. For example, a refresh
                // sends with load 3, a second refresh raises loads to 4, and the first reply then
                // arrives with 3 != 4 and is dropped. Load-more does not bump loads, so its
                // replies count unless a refresh came after. An empty body is dropped too.
                if (load == loads && !TextUtils.isEmpty(content)) {
                    Log.d("content", "ProductsPage1Fragment数据：" + content);

                    // The body is parsed twice: with fastjson for the status code, then with Gson
                    // into the typed message that carries the rows.
                    Result result = JSON.parseObject(content, Result.class);
                    if (result.getCode() == 200) {
                        ApiMessage<List<ShiftModel>> tickets = GsonUtil.fromJson(content,
                                new TypeToken<ApiMessage<List<ShiftModel>>>() {
                                });

                        // On page 1 the list is emptied before filling, so the reply replaces the
                        // rows rather than appending to them.
                        if (page == 1) {
                            shiftModels.clear();
                        }

                        List<ShiftModel> shiftModelList = tickets
                                .getData();
                        // No rows: a load-more above page 1 steps page back so the next load-more
                        // asks for the same page again, and the list is marked as having no more
                        // data.
                        if (shiftModelList == null || shiftModelList.isEmpty()) {
                            if (action.equals("onPullupToRefresh") && page != 1) {
                                page = page - 1;
                            }
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            mLoadMoreListView.setHaveMoreData(false);

                            return;
                        }

                        shiftModels.addAll(shiftModelList);

                        if (shiftModelList == null) {

                            adapter = new MyItemAdapter<ShiftModel>(shiftModels);
                            mLoadMoreListView.setAdapter(adapter);

                        } else {
                            // Page 1 gets a new adapter set on the list view; later pages only
                            // notify the existing adapter, which already wraps shiftModels.
                            if (page == 1) {

                                adapter = new MyItemAdapter<ShiftModel>(shiftModels);
                                mLoadMoreListView.setAdapter(adapter);

                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // A reply shorter than 10 rows is taken as the last page. Page 1 with 7
                        // rows or page 3 with 4 rows turns load-more off, while 10 rows leave it
                        // on.
                        if (shiftModels.size() < 10 && page == 1) {
                            mLoadMoreListView.setHaveMoreData(false);
                        }
                        if (shiftModelList.size() < 10) {
                            mLoadMoreListView.setHaveMoreData(false);
                        }
                    }else{
                        // Any non-200 code undoes a load-more's page step, redraws and shows the
                        // no-tickets toast; a refresh has already emptied the list before sending.
                        if (action.equals("onPullupToRefresh")) {
                            page = page - 1;
                        }
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.show(getActivity(), "已没有售票信息");
                    }
                }
            }

        };

        RxVolley.post("https://www.shuttle.example/api/index/classes",httpParams,handler);

    }


    /**
     * Adds num days with Calendar, which carries into month and year, so the last day of a month
     * plus 1 gives the first of the next. It then shows the new date and reloads page 1. The parse
     * is lenient by default, so out-of-range fields such as month 13 roll over instead of failing.
     */
    public  void plusDay(int num,String time) throws ParseException {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Date dt = format.parse(time);
        c.setTime(dt);
        c.add(Calendar.DATE, num);
        now_data.setText(format.format(c.getTime()));
        findData();

    }

}
