/*
 * The constructor finds each bound view in the source view and fails on a missing id or wrong
 * type; the select_data view serves both as a field and as a click target. Clicks go through
 * ButterKnife's DebouncingOnClickListener, which ignores rapid repeat clicks. unbind nulls the
 * fields, removes both click listeners and throws IllegalStateException if called twice.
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

/**
 * Binds IndexFragment's views and routes the date and search taps to selectDate and findshift.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View selectDataView;

  /**
   * sure_find binds no field, so this reference is the only handle unbind has on it.
   */
  private View sureFindView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // The failure message names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.select_data, "field 'select_data' and method 'selectDate'");
    target.select_data = Utils.castView(view, R.id.select_data, "field 'select_data'", TextView.class);
    selectDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.placeView = Utils.findRequiredViewAsType(source, R.id.place_info, "field 'placeView'", TextExchangeView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sure_find, "method 'findshift'");
    sureFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findshift();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_data = null;
    target.placeView = null;
    target.recycleview = null;

    selectDataView.setOnClickListener(null);
    selectDataView = null;
    sureFindView.setOnClickListener(null);
    sureFindView = null;
  }
}
