/*
 * Binds the shift list fragment's list, refresh container, date label and two sort tabs to its
 * fields. It also routes clicks on five views to the fragment's sort, date-picker and day-step
 * methods. Lookups throw if a view is absent or of the wrong type, and each clicked view is kept
 * so unbind can detach its listener. unbind clears all of this once and throws if called again.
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

public class ShiftFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private ShiftFragment target;

  private View view2131099694;

  private View view2131099814;

  private View view2131099848;

  private View view2131099908;

  private View view2131099784;

  @UiThread
  public ShiftFragment_ViewBinding(final ShiftFragment target, View source) {
    this.target = target;

    View view;
    target.mLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.load_more_list, "field 'mLoadMoreListView'", LoadMoreListView.class);
    target.mRefreshAndLoadMoreView = Utils.findRequiredViewAsType(source, R.id.refresh_and_load_more, "field 'mRefreshAndLoadMoreView'", RefreshAndLoadMoreView.class);
    target.now_data = Utils.findRequiredViewAsType(source, R.id.now_data, "field 'now_data'", TextView.class);
    // The sort tabs are both fields and click targets: each is found once, cast for the field and
    // then given a listener that calls the sort method, which itself checks whether the tab is
    // checked.
    view = Utils.findRequiredView(source, R.id.clock_tab, "field 'clock_tab' and method 'sortByTime'");
    target.clock_tab = Utils.castView(view, R.id.clock_tab, "field 'clock_tab'", RadioButton.class);
    view2131099694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_tab, "field 'price_tab' and method 'sortByPrice'");
    target.price_tab = Utils.castView(view, R.id.price_tab, "field 'price_tab'", RadioButton.class);
    view2131099814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortByPrice();
      }
    });
    // select_data, up_day and next_day are click-only; no fragment field refers to them.
    view = Utils.findRequiredView(source, R.id.select_data, "method 'selectDate'");
    view2131099848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.up_day, "method 'previousDay'");
    view2131099908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "method 'nextDay'");
    view2131099784 = view;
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
    ShiftFragment target = this.target;
    // Guards against a second unbind, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that runs later must not
    // read them.
    target.mLoadMoreListView = null;
    target.mRefreshAndLoadMoreView = null;
    target.now_data = null;
    target.clock_tab = null;
    target.price_tab = null;

    // Detaching each listener drops its reference to the fragment, and nulling the field drops
    // this binding's reference to the view.
    view2131099694.setOnClickListener(null);
    view2131099694 = null;
    view2131099814.setOnClickListener(null);
    view2131099814 = null;
    view2131099848.setOnClickListener(null);
    view2131099848 = null;
    view2131099908.setOnClickListener(null);
    view2131099908 = null;
    view2131099784.setOnClickListener(null);
    view2131099784 = null;
  }
}
