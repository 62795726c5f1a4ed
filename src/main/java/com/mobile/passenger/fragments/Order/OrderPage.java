/*
 * Shows the member's orders for one status as a paged list with pull-to-refresh and load-more.
 * onResume calls findData. It loads page 1 on first show or when MRWApplication.reloadOrders is
 * set, and then wires the refresh, load-more and item-click listeners. getData switches the status
 * and reloads. Every load goes through loadData, which sets the page counter and posts member id,
 * status and page; on reply it appends orders to list and replaces or refreshes the adapter. Row
 * taps open order details, and the adapter's pay button opens the pay screen.
 */
package com.mobile.passenger.fragments.Order;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.LoadMoreListView;
import com.handmark.pulltorefresh.library.RefreshAndLoadMoreView;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.WithLoadingAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.adapters.OrderAdapter;
import com.mobile.passenger.models.Order;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Status lives in a plain field, not the arguments bundle, so it is set only through getInstance
 * or getData.
 */
@SuppressLint("ValidFragment")
public class OrderPage extends NetworkTipFragment {

    @BindView(R.id.load_more_list)
    LoadMoreListView mLoadMoreListView;

    @BindView(R.id.refresh_and_load_more)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    /**
     * Page number sent with each request, starting at 1; loadData moves it before the request and
     * onSuccess may step it back.
     */
    private int page = 1;
    /**
     * Orders shown so far; it stays null until the first findData or getData, and findData uses
     * that null to detect the first show.
     */
    private List<Order> list;
    private OrderAdapter<Order> adapter;
    /**
     * Status sent to the server, except 5, which loadData sends as -1.
     */
    private int status;

    private Activity activity;

    public static OrderPage getInstance(int status) {
        OrderPage fragment = new OrderPage();
        fragment.status = status;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_order_list, null);
        ButterKnife.bind(this, v);
        activity = getActivity();
        return v;
    }

    public void del() {
        // Setting reloadOrders makes the next onResume reload the list from page 1.
        MRWApplication.reloadOrders = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        findData();
    }


    /*---------------------------------------以下为加载界面----------------------------------------------------*/
    public void getData(int position) {
        // This always reloads from page 1 with the new status; unlike findData, it ignores
        // reloadOrders and sets no listeners.
        status = position;
        list = new ArrayList<>();
        loadData("onPullDownToRefresh");
    }

    //查找展示数据
    private void findData() {
        // Reloads only on first show or when reloadOrders is set; otherwise the kept list is shown
        // again as it was.
        if (list == null || MRWApplication.reloadOrders) {
            list = new ArrayList<>();
            loadData("onPullDownToRefresh");
        }
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);

        // 设置刷新监听器
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load runs 100 ms after the gesture; setRefreshing(false) and onLoadComplete
                // follow as soon as loadData returns, so they do not wait for the reply.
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

        // 设置上拉加载更多监听器
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same as refresh, except that loadData moves on to the next page instead
                        // of restarting.
                        loadData("onPullupToRefresh");
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                }, 100);
            }
        });

        mLoadMoreListView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * The action "onPullDownToRefresh" restarts at page 1, and any other value is treated as
     * load-more. Example: with page 2 and 20 rows shown, a load-more sends page 3.
     */
    private void loadData(final String action) {
        HttpParams params = new HttpParams();
        if ("onPullDownToRefresh".equals(action)) {
            if (list != null) {
                list.clear();
            }
            // The list view lets go of the rows shown until the reply, and follows the list
            // that the reply fills.
            if (adapter != null) {
                mLoadMoreListView.setAdapter(adapter = new OrderAdapter<>(getActivity(), list));
            }
            page = 1;
        } else if (page < 1) {
            page = 1;
        } else {
            // page advances only when rows are already loaded, so a load-more on an empty list
            // asks for the same page again.
            if (!list.isEmpty()) {
                page++;
            }
        }
        params.put("member_id", MRWApplication.member.getId());
        // Status 5 goes out as -1, and every other status is sent unchanged.
        if (status == 5) {
            params.put("status", -1);
        } else {
            params.put("status", status);
        }
        params.put("page", page);
        RxVolley.post("https://www.orders.example/api/order/lists", params, new WithLoadingAsyncHttpResponseHandler(getActivity(), page) {
            @Override
            public void onSuccess (Map<String, String> headers, byte[] t) {
                String content = new String(t);
                // An empty body changes nothing more: page keeps the value set before the request,
                // and the list stays as it is.
                if (!TextUtils.isEmpty(content)) {
                    Log.d("content", "ProductsPage1Fragment数据：" + content);
                    // The body is parsed twice: fastjson reads the code check, and Gson reads the
                    // typed order list.
                    Result result = JSON.parseObject(content, Result.class);
                    ApiMessage<List<Order>> orderApiMessage = GsonUtil.fromJson(content, new TypeToken<ApiMessage<List<Order>>>() {});
                    if (result.getCode() == 200) {
                        List<Order> orders = orderApiMessage.getData();
                        if (orders != null && !orders.isEmpty()) {
                            list.addAll(orders);
                            if (adapter == null) {
                                adapter = new OrderAdapter<>(getActivity(), list);
                                mLoadMoreListView.setAdapter(adapter);
                            } else {
                                // A page-1 reply gets a fresh adapter; later pages only notify, so
                                // the earlier rows stay and the new ones appear below them.
                                if (page == 1) {
                                    adapter = new OrderAdapter<>(getActivity(), list);
                                    mLoadMoreListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The pay-button clicker is set again on each non-empty reply, so a
                            // newly made adapter gets it too.
                            adapter.setClicker(clicker);
                            // Example: 7 orders on the first page turn load-more off, while 10 or
                            // more leave it on.
                            if (list.size() < 10 && page == 1) {
                                mLoadMoreListView.setHaveMoreData(false);
                            }
                        } else {
                            if ("onPullupToRefresh".equals(action)) {
                                // An empty load-more reply steps page back, for example from 3 to
                                // 2, so the next load-more asks for page 3 again.
                                if (page != 1) page = page - 1;
                            }
                        }
                    } else {
                        if (action.equals("onPullupToRefresh")) {
                            // Here page is stepped back even from 1, giving 0; load-more turns off
                            // only when the reply carries no data.
                            page = page - 1;
                            if (orderApiMessage.getData() == null) {
                                mLoadMoreListView.setHaveMoreData(false);
                            }
                        }
                    }
                    // Load-more is turned off whenever nothing has been loaded, and the rows shown
                    // before a reload that comes back empty leave the screen.
                    if (list == null || list.isEmpty()) {
                        mLoadMoreListView.setAdapter(adapter = new OrderAdapter<>(getActivity(), list));
                        mLoadMoreListView.setHaveMoreData(false);
                    }
                }
            }
        });
    }

    //item点击
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into list.
            Order order = list.get(position);
            // Clearing reloadOrders keeps the current list when this page resumes after the details
            // screen.
            MRWApplication.reloadOrders = false;
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "OrderDetailsActivity");
            intent.putExtra("FragmentTitle", "订单详情");
            intent.putExtra("FragmentDataId", order.getId());
            // Started through the activity, so the result with request code Constants.delete_order
            // goes to the activity's onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(intent, Constants.delete_order);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }


    /**
     * 适配器监听事件
     */
    private OrderAdapter.AdapterViewClicker clicker = new OrderAdapter.AdapterViewClicker() {
        @Override
        public void click(View view, int position, Object... params) {
            // Only the paid_atway view acts, and params[0] must be the row's Order or the cast
            // fails.
            switch (view.getId()) {
                case R.id.paid_atway:
                    Order order = (Order) params[0];
                    Intent intent = new Intent(getActivity(), PageActivity.class);
                    intent.putExtra("FragmentName","OrderPaySettle");
                    intent.putExtra("FragmentTitle","收银台");
                    intent.putExtra("DATA_ID",order.getId());
                    intent.putExtra("jump","1");
                    // Unlike the details screen, this starts through the fragment and asks for no
                    // result.
                    startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

    };

}
