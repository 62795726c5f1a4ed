/*
 * Connects ShiftActivity's annotated fields and click methods to views in its inflated layout. The
 * constructor looks up each required view, assigns the fields and attaches listeners that call the
 * fragment's methods, keeping every clickable view so unbind can detach its listener. unbind
 * clears the fragment's fields and those listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.LoadMoreListView;
import com.handmark.pulltorefresh.library.RefreshAndLoadMoreView;
import com.mobile.oftenhome.passenger.R;

public class ShiftActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private ShiftActivity target;

  private View clockTabView;

  private View priceTabView;

  private View selectDataView;

  private View upDayView;

  private View nextDayView;

  @UiThread
  public ShiftActivity_ViewBinding(final ShiftActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails with an exception whose message names the field
    // given here.
    target.mLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.load_more_list, "field 'mLoadMoreListView'", LoadMoreListView.class);
    target.mRefreshAndLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_and_load_more, "field 'mRefreshAndLoadMoreView'", RefreshAndLoadMoreView.class);
    target.now_data = Utils.findRequiredViewAsType(source, R.id.now_data, "field 'now_data'", TextView.class);
    // clock_tab is both a field and a click target, so one lookup is cast for the field and also
    // gets the listener.
    View view = Utils.findRequiredView(source, R.id.clock_tab, "field 'clock_tab' and method 'sortByTime'");
    target.clock_tab = Utils.castView(view, R.id.clock_tab, "field 'clock_tab'", RadioButton.class);
    clockTabView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // runs sortByTime() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_tab, "field 'price_tab' and method 'sortByPrice'");
    target.price_tab = Utils.castView(view, R.id.price_tab, "field 'price_tab'", RadioButton.class);
    priceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByPrice();
      }
    });
    // select_data only triggers selectDate and is bound to no field.
    view = Utils.findRequiredView(source, R.id.select_data, "method 'selectDate'");
    selectDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.up_day, "method 'previousDay'");
    upDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "method 'nextDay'");
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiftActivity target = this.target;
    // Guards against a second unbind, since the fields and views below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadMoreListView = null;
    target.mRefreshAndLoadMoreView = null;
    target.now_data = null;
    target.clock_tab = null;
    target.price_tab = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    clockTabView.setOnClickListener(null);
    clockTabView = null;
    priceTabView.setOnClickListener(null);
    priceTabView = null;
    selectDataView.setOnClickListener(null);
    selectDataView = null;
    upDayView.setOnClickListener(null);
    upDayView = null;
    nextDayView.setOnClickListener(null);
    nextDayView = null;
  }
}
