/*
 * Butter Knife binding for OrderCenterFragment. The constructor finds the tab strip and pager in
 * the inflated view and stores them in the fragment's fields, and unbind clears them again.
 */
package com.mobile.passenger.fragments.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.mobile.oftenhome.passenger.R;

public class OrderCenterFragment_ViewBinding implements Unbinder {
  private OrderCenterFragment target;

  @UiThread
  public OrderCenterFragment_ViewBinding(OrderCenterFragment target, View source) {
    this.target = target;

    target.tl_top = Utils.findRequiredViewAsType(source, R.id.tl_top, "field 'tl_top'", SlidingTabLayout.class);
    target.order_page = Utils.findRequiredViewAsType(source, R.id.order_page, "field 'order_page'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCenterFragment target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl_top = null;
    target.order_page = null;
  }
}
