/*
 * Binds OrderListFragment's refresh container and its load-more list from the inflated layout, and
 * clears them again. The constructor fills both fields by id and type; unbind nulls them and drops
 * the fragment reference.
 */
package com.mobile.passenger.fragments.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.LoadMoreListView;
import com.handmark.pulltorefresh.library.RefreshAndLoadMoreView;
import com.mobile.oftenhome.passenger.R;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    @UiThread
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        target.mLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.load_more_list, "field 'mLoadMoreListView'", LoadMoreListView.class);
        target.mRefreshAndLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_and_load_more, "field 'mRefreshAndLoadMoreView'", RefreshAndLoadMoreView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadMoreListView = null;
        target.mRefreshAndLoadMoreView = null;
    }
}
