/*
 * Binds OrderPage's two list views from an inflated layout and clears them again. The constructor
 * looks up each view by id and type and stores it in the target's field. unbind nulls both fields
 * and the stored target, so a second unbind throws IllegalStateException.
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

public class OrderPage_ViewBinding implements Unbinder {
    private OrderPage target;

    @UiThread
    public OrderPage_ViewBinding(OrderPage target, View source) {
        this.target = target;

        target.mLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.load_more_list, "field 'mLoadMoreListView'", LoadMoreListView.class);
        target.mRefreshAndLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_and_load_more, "field 'mRefreshAndLoadMoreView'", RefreshAndLoadMoreView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.mLoadMoreListView = null;
        target.mRefreshAndLoadMoreView = null;
    }
}
