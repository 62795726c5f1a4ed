/*
 * Shows the bus shifts between two cities on one date as a paged list, and lets the user re-sort
 * it, change the date and open a shift's details. The date and the start and end city ids come
 * from the hosting activity's intent. loadData posts them with a page number and sort order and
 * fills the shared list through MyItemAdapter. Pull-down refresh, the sort tabs, the previous/next
 * day buttons and a date passed to getValue all restart at page 1 through findData, while pulling
 * up asks for the next page. ButterKnife must bind the views in onCreateView before findData
 * touches them.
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 班次列表
 */
public class ShiftActivity extends NetworkTipFragment implements SetValueable{
    @BindView(R.id.load_more_list)
    LoadMoreListView mLoadMoreListView;
    @BindView(R.id.refresh_and_load_more)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @BindView(R.id.now_data)
    TextView now_data;
    @BindView(R.id.clock_tab)
    RadioButton clock_tab;
    @BindView(R.id.price_tab)
    RadioButton price_tab;
    /**
     * Stays null until the first non-empty page arrives; after that a first-page reply builds a
     * new adapter and later pages only notify it.
     */
    private MyItemAdapter<ShiftModel> adapter;
    /**
     * The same list object backs the adapter and the item click handler, so a tapped position
     * indexes straight into the rows shown.
     */
    private List<ShiftModel> list;
    /**
     * 1-based page sent to the server: raised before a load-more request when rows exist, and
     * stepped back when that request brings nothing or fails.
     */
    private int page = 1;
    /** Counts the loads from page 1; a reply to a request sent before the latest one is dropped. */
    private int loads;
    private String date;
    private String endid;
    private String startid;
    private int sortType = 1;//排序 1：出发时间早的在前  2：价格低的在前

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh list per created view, so an adapter from an earlier view never shares rows with
        // this one.
        list = new ArrayList<>();
        View contentView = inflater.inflate(R.layout.layout_shift_list, null);
        ButterKnife.bind(this, contentView);
        //获取所有数据
        date = getActivity().getIntent().getStringExtra("time");
        endid = getActivity().getIntent().getStringExtra("endID");
        startid = getActivity().getIntent().getStringExtra("startID");
        // From here on now_data, not the field date, is the date each request sends, so date keeps
        // only the intent's first value.
        now_data.setText(date);
        //初始化数据
        findData();
        return contentView;
    }

    //初始化数据
    private void findData() {
        // Starts the page-1 request first, then wires the refresh, load-more and item click
        // listeners; each later call repeats both steps.
        loadData("onPullDownToRefresh");
        //设置“下拉刷新”和“加载更多”
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is reset right after the request is sent, not when its reply
                // arrives, because RxVolley answers asynchronously.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData("onPullDownToRefresh");
                        //重置状态
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                }, 100);
            }
        });
        //上拉加载
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData("onPullupToRefresh");
                        //重置状态
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                }, 100);
            }
        });
        //点击跳转
        mLoadMoreListView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void getValue(String s) {
        // A null date means nothing was picked, so the shown date and list stay as they are.
        if(s != null){
            now_data.setText(s);
            findData();
        }

    }

    @OnClick(R.id.select_data)
    void selectDate(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "CalendarSelectorActivity");
        intent.putExtra("FragmentTitle", "选择日期");
        intent.putExtra("order_day", now_data.getText().toString());
        // Started from the hosting activity, so the result with request code Constants.data_select
        // is delivered to that activity, not to this fragment.
        getActivity().startActivityForResult(intent, Constants.data_select);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @OnClick(R.id.up_day)
    void previousDay(){
        try {
            // A text that doesn't parse as yyyy-MM-dd throws before now_data is changed, so the
            // catch leaves the screen and list untouched.
            plusDay(-1,now_data.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.next_day)
    void nextDay(){
        try {
            plusDay(1,now_data.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按出发时间从早到晚
     */
    @OnClick(R.id.clock_tab)
    void sortByTime(){
        // Clicking a RadioButton always leaves it checked, so this holds on every tap, including
        // one on the tab already selected, which reloads page 1 again.
        if (clock_tab.isChecked()) {
            //点击按出发时间从早到晚
            sortType = 1;
            findData();
        }
    }

    /**
     * 按价格从低到高排序方法
     */
    @OnClick(R.id.price_tab)
    void sortByPrice(){
        if (price_tab.isChecked()) {
            //点击按价格从低到高
            sortType = 2;
            findData();
        }
    }


    /**
     * 下拉上拉刷新加载
     *
     * @param action
     */
    private void loadData(final String action) {
        // Refresh and load-more share this request; the reply handler decides from page and action
        // whether to replace rows, append them or step page back.
        HttpParams params = new HttpParams();
        // 下拉刷新
        if ("onPullDownToRefresh".equals(action)) {
            // Clearing at once removes the old rows before the reply arrives; raising loads marks
            // every reply still in flight as stale.
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;  // 重置页码
            loads++;
        } else {
            //上拉加载时page小于1则重置
            if(page < 1){
                page =  1;
            }else{
                //List为空时不累加page
                if (!list.isEmpty()) {
                    page = page + 1;  // 更新页码
                }
            }

        }
        params.put("page", page);
        params.put("date", now_data.getText().toString());
        params.put("arrive_city", endid);
        params.put("start_city", startid);
        params.put("sort", sortType);  //1:时间 2:价格
        params.put("sort_type", 0);
        // Captured per request and compared on reply: after two quick refreshes the first request
        // holds 3, loads is 4, so its reply is ignored. Load-more doesn't raise loads, so its
        // reply is dropped only if a refresh started after it.
        final int load = loads;
        RxVolley.post("https://www.passenger-service.example/api/index/classes", params,
                new WithLoadingAsyncHttpResponseHandler(getActivity(), page) {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        String content = new String(t);
                        // An empty body is ignored like a stale reply.
                        if(load == loads && !TextUtils.isEmpty(content)) {
                            Log.d("content","ProductsPage1Fragment数据："+content);
                            // fastjson reads only the status code; Gson then parses the same text
                            // again into the typed list.
                            Result result = JSON.parseObject(content, Result.class);
                            if(result.getCode()== 200){
                                ApiMessage<List<ShiftModel>> message = GsonUtil.fromJson(content, new TypeToken<ApiMessage<List<ShiftModel>>>() {
                                });
                                // page is read at reply time, so this uses the field's current
                                // value, not the page the request was sent with.
                                if (page == 1) {
                                    list.clear();
                                }
                                List<ShiftModel> shiftModelList = message.getData();
                                if(shiftModelList!=null &&!shiftModelList.isEmpty()){
                                    list.addAll(shiftModelList);
                                    if (shiftModelList == null) {
                                        adapter = new MyItemAdapter<ShiftModel>(list);
                                        mLoadMoreListView.setAdapter(adapter);
                                    } else {
                                        // A new adapter for page 1 rebinds the list from the top;
                                        // later pages only notify, since the adapter already shows
                                        // list.
                                        if (page == 1) {
                                            adapter = new MyItemAdapter<>(list);
                                            mLoadMoreListView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    //判断是否加载更多
                                    if (list.size() < 10 && page == 1) {
                                        //如果在第一页获取到的数据大于10才开启加载更多
                                        mLoadMoreListView.setHaveMoreData(false);
                                    }
                                    //判断下一页还有没有数据
                                    if (shiftModelList.size()<10) {
                                        // Fewer than 10 rows on any page is taken as the last
                                        // page, e.g. page 3 bringing 4 rows.
                                        mLoadMoreListView.setHaveMoreData(false);
                                    }
                                }else {
                                    // An empty load-more page steps back, e.g. page 4 empty sets
                                    // page to 3, so the next pull asks for page 4 again.
                                    if ("onPullupToRefresh".equals(action)) {
                                        if (page != 1) {
                                            //当出现没有新数据的情况，重置page为原始值（防止page最终会增长到一个很大的数）
                                            page = page - 1;
                                        }
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    mLoadMoreListView.setHaveMoreData(false);
                                }
                            }else{
                                // A non-200 reply undoes the raise made for load-more; a refresh
                                // keeps page at 1.
                                if (action.equals("onPullupToRefresh")) {
                                    page = page - 1;
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Holds the reference it is given rather than a copy, so rows added to list appear after
     * notifyDataSetChanged.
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
            // Row ids are positions, so they change whenever the rows above change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: the holder caches the child views once per inflated row and
            // travels in the row's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shift_item, null);
                viewHolder.seat_text = convertView.findViewById(R.id.seat_text);
                viewHolder.price = convertView.findViewById(R.id.price);
                viewHolder.end_time = convertView.findViewById(R.id.end_time);
                viewHolder.down_site = convertView.findViewById(R.id.down_site);
                viewHolder.shift_bg_text = convertView.findViewById(R.id.shift_bg_text);
                viewHolder.start_site = convertView.findViewById(R.id.start_site);
                viewHolder.begain_time = convertView.findViewById(R.id.begain_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ShiftModel shiftModel = (ShiftModel) getItem(position);
            //给所有数据赋值

            if (shiftModel.getIs_send() == 0) {
                viewHolder.seat_text.setText("余票" + shiftModel.getSeat() + "张");
                viewHolder.shift_bg_text.setBackgroundResource(R.drawable.shift_date_style);
            } else if (shiftModel.getIs_send() == 1) {
                viewHolder.seat_text.setText("已发车");
                viewHolder.shift_bg_text.setBackgroundResource(R.drawable.shift_no_style);
            }
            //价格数
            float price = Float.parseFloat(shiftModel.getPrice());
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String priceText = fnum.format(price);
            viewHolder.price.setText("¥ "+priceText);
            //下车站点
            viewHolder.down_site.setText(shiftModel.getArrive_site());
            //发车站点
            viewHolder.start_site.setText(shiftModel.getStart_site());
            //开始时间
            viewHolder.begain_time.setText(shiftModel.getDeparture_time());
            //结束时间
            String endTime = StrutsValue.getTime(shiftModel.getDuration(),shiftModel.getDeparture_time());
            viewHolder.end_time.setText(endTime);

            return convertView;
        }

        class ViewHolder {
            public TextView end_time;
            public TextView seat_text;
            public TextView price;
            //下车站点
            public TextView down_site;
            public TextView start_site;
            public LinearLayout shift_bg_text;
            public TextView begain_time;
        }
    }

    //班次列表跳转至详情页面
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            //存储当前点击对象值
            final ShiftModel shiftModel = list.get(position);
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "ShiftDetailsActivity");
            intent.putExtra("FragmentTitle", "线路详情");
            intent.putExtra("DATA_ID", shiftModel.getId());
            // is_send is passed as a string, e.g. "1" for a departed shift.
            intent.putExtra("ISSENT",String.valueOf(shiftModel.getIs_send()));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
        }
    }

    /**
     * 计算日期
     * @param day
     * @param dateStr
     * @throws ParseException
     */
    public void plusDay(int day,String dateStr) throws ParseException {
        // Calendar handles month and year rollover, so adding -1 to the first of a month gives the
        // last day of the month before; a parse failure throws before now_data changes.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(dateStr));
        calendar.add(Calendar.DATE, day);
        now_data.setText(sdf.format(calendar.getTime()));
        // The new date is already in now_data, which loadData reads for its request.
        findData();
    }
}
