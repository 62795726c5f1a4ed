/*
 * Shows a paged list of the current member's orders for one status, and opens order detail or
 * checkout screens from it. getInstance fixes the status, onCreateView binds the views and
 * installs the pull-down and load-more listeners, and onViewCreated starts the first load.
 * loadData is the single path to the server. It adjusts the shared page counter and orderList by
 * request type and posts the request. On success it filters the returned orders into orderList,
 * refreshes or recreates the adapter, and turns off load-more when no further data is expected.
 * Row clicks open order detail; the adapter's pay button opens checkout.
 */
package com.mobile.passenger.fragments.Order;

import android.annotation.SuppressLint;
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
 * 订单列表
 */

@SuppressLint("ValidFragment")
public class OrderListFragment extends NetworkTipFragment {

    /**
     * The status is written straight onto the instance. A value of 0 shows every returned order, 5
     * maps to server status -1, and any other value must match an order's own status.
     */
    public static OrderListFragment getInstance(int status){
        OrderListFragment fragment = new OrderListFragment();
        fragment.status = status;
        return fragment;
    }

    @BindView(R.id.refresh_and_load_more)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @BindView(R.id.load_more_list)
    LoadMoreListView mLoadMoreListView;

    /**
     * The 1-based page last requested; loadData moves it forward on load-more and back when that
     * page brings nothing.
     */
    private int page = 1;
    /**
     * The adapter is built over this same list, so changes here show up after notifyDataSetChanged
     * or after a new adapter is set.
     */
    private List<Order> orderList = new ArrayList<Order>();
    private OrderAdapter<Order> adapter;
    private int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.layout_order_list, null);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is treated as a pull-down, so the list and page start fresh.
        loadData("onPullDownToRefresh");
    }

    /**
     * Only raises the shared reloadOrders flag; a row click lowers it again.
     */
    public void del(){
        MRWApplication.reloadOrders = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load runs 100 ms later. The spinner and load-more footer are reset as soon
                // as loadData returns, which is before the asynchronous response arrives.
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
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData("onPullupToRefresh");
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                }, 100);
            }
        });
        mLoadMoreListView.setOnItemClickListener(new ItemClickListener());
    }

    public class ItemClickListener implements  AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes orderList directly, so the list view's rows must line up one to one
            // with orderList.
            Order order = orderList.get(position);
            MRWApplication.reloadOrders = false;
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "OrderDetailFragment");
            intent.putExtra("FragmentTitle", "订单详情");
            intent.putExtra("FragmentDataId", order.getId());
            // Started through the host activity, so the result with request code
            // Constants.delete_order is delivered to that activity.
            getActivity().startActivityForResult(intent, Constants.delete_order);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    private void loadData(final String requestType) {
        HttpParams params = new HttpParams();
        // A pull-down empties the list at once and restarts from page 1.
        if ("onPullDownToRefresh".equals(requestType)) {
            if(orderList != null){
                orderList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            page = 1;
        } else {
            // A page below 1, left by the failure branch, is reset to 1. Otherwise the page
            // advances only if something is already listed. Example: with page 2 shown, load-more
            // asks for page 3.
            if(page < 1){
                page = 1;
            } else {
                if(!orderList.isEmpty()) {
                    page++;
                }
            }
        }
        params.put("member_id", MRWApplication.member.getId());
        // status 5 is requested from the server as status -1
        if (status == 5) {
            params.put("statusView", -1);
        } else {
            params.put("statusView", status);
        }
        params.put("page", page);
        // page is also handed to the loading handler. The callback below reads status, page and
        // orderList as they are when the response arrives.
        RxVolley.post("https://www.shuttle.example/api/order/lists", params, new WithLoadingAsyncHttpResponseHandler(getActivity(), page) {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                String res = new String(t);
                // An empty body leaves the list, page and load-more state untouched.
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                Log.d("dd", "ProductsPage1Fragment数据：" + res);
                // The body is parsed twice: fastjson for the status code, and Gson with a type
                // token for the typed order list.
                Result result = JSON.parseObject(res, Result.class);
                ApiMessage<List<Order>> response = GsonUtil.fromJson(res, new TypeToken<ApiMessage<List<Order>>>(){});
                if (result.getCode() == 200) {
                    List<Order> list = response.getData();
                    if (list != null && !list.isEmpty()) {
                        // For any status but 0 the orders are filtered here. Example: with status
                        // 5, an order of status -1 passes the first test only, since 5 never
                        // equals -1, so it is not added twice.
                        if(status == 0){
                            orderList.addAll(list);
                        }else{
                            for (Order order : list) {
                                if(status == 5 && order.getStatus() == -1){
                                    orderList.add(order);
                                }
                                if(status == order.getStatus()){
                                    orderList.add(order);
                                }
                            }
                        }

                        if (adapter == null) {
                            adapter = new OrderAdapter<>(getActivity(), orderList);
                            mLoadMoreListView.setAdapter(adapter);
                        } else {
                            // A first page gets a fresh adapter over the list; later pages only
                            // notify the existing one.
                            if(page == 1){
                                adapter = new OrderAdapter<>(getActivity(), orderList);
                                mLoadMoreListView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Set again each time because the adapter may just have been replaced.
                        adapter.setClicker(clicker);
                        // The test uses the size after filtering, so a first page that filtering
                        // cuts below 10 also disables load-more.
                        if (orderList.size() < 10 && page == 1) {
                            mLoadMoreListView.setHaveMoreData(false);
                        }
                    } else {
                        if ("onPullupToRefresh".equals(requestType)) {
                            // Undoes the advance made before the request. Example: page 3 comes
                            // back empty, page returns to 2, and the next load-more asks for 3
                            // again.
                            if (page != 1) {
                                page -= 1;
                            }
                        }
                    }
                } else {
                    // On a non-200 code, a load-more steps page back with no lower bound; the
                    // check at the start of the next load lifts 0 back to 1.
                    if (requestType.equals("onPullupToRefresh")) {
                        page -= 1;
                        if (response.getData() == null) {
                            mLoadMoreListView.setHaveMoreData(false);
                        }
                    }
                }
                // Any response that leaves the list empty disables load-more.
                if (orderList == null || orderList.isEmpty()) {
                    mLoadMoreListView.setHaveMoreData(false);
                }
            }
        });
    }

    /**
     * Handles clicks on views inside rows. args[0] must be the row's Order, and only the
     * paid_atway id is acted on.
     */
    private OrderAdapter.AdapterViewClicker clicker = new OrderAdapter.AdapterViewClicker() {
        @Override
        public void click(View view, int position, Object... args) {
            switch (view.getId()) {
                case R.id.paid_atway:
                    Order order = (Order) args[0];
                    Intent intent = new Intent(getActivity(), PageActivity.class);
                    intent.putExtra("FragmentName", "CheckoutCounterFragment");
                    intent.putExtra("FragmentTitle", "收银台");
                    intent.putExtra("DATA_ID", order.getId());
                    intent.putExtra("jump", "1");
                    startActivity(intent);
                    break;
            }
        }
    };
}
