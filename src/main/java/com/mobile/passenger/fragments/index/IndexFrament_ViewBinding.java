/*
 * Wires IndexFrament's views. It binds select_data, place_info and recycleview, and routes clicks
 * on select_data to selectDate and on sure_find to findshift through debouncing listeners. Unbind
 * clears the fields and both listeners so the views stop calling into the fragment, and it can
 * succeed only once.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.components.commons.CustomControls.TextExchangeView;
import com.mobile.oftenhome.passenger.R;

public class IndexFrament_ViewBinding implements Unbinder {
  private IndexFrament target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view2131099841;

  private View view2131099875;

  @UiThread
  public IndexFrament_ViewBinding(final IndexFrament target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_data, "field 'select_data' and method 'selectDate'");
    target.select_data = Utils.castView(view, R.id.select_data, "field 'select_data'", TextView.class);
    view2131099841 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so selectDate is not fired
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectDate();
      }
    });
    target.place_info = Utils.findRequiredViewAsType(source, R.id.place_info, "field 'place_info'", TextExchangeView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    // sure_find is needed only for its click handler, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.sure_find, "method 'findshift'");
    view2131099875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.findshift();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFrament target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_data = null;
    target.place_info = null;
    target.recycleview = null;

    // Listeners are removed before the references are dropped, so any later taps do nothing.
    view2131099841.setOnClickListener(null);
    view2131099841 = null;
    view2131099875.setOnClickListener(null);
    view2131099875 = null;
  }
}
