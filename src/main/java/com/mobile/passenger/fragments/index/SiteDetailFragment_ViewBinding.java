/*
 * Connects SiteDetailFragment's annotated fields and its buy_note click handler to the views of an
 * inflated layout, and releases them again. The constructor looks up each id in the source view
 * and assigns it to the fragment's package-visible field, failing if a required view is missing or
 * has the wrong type. unbind nulls those fields and detaches the click listener, and may be called
 * only once.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mobile.oftenhome.passenger.R;

public class SiteDetailFragment_ViewBinding implements Unbinder {
  private SiteDetailFragment target;

  /**
   * Kept so unbind can remove the click listener from the buy_note view.
   */
  private View view2131099687;

  @UiThread
  public SiteDetailFragment_ViewBinding(final SiteDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not in the source view or the view is not of the given
    // class; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.beginDateView = Utils.findRequiredViewAsType(source, R.id.begain_date, "field 'beginDateView'", TextView.class);
    target.up_city = Utils.findRequiredViewAsType(source, R.id.up_city, "field 'up_city'", TextView.class);
    target.up_site = Utils.findRequiredViewAsType(source, R.id.up_site, "field 'up_site'", TextView.class);
    target.car_card = Utils.findRequiredViewAsType(source, R.id.car_card, "field 'car_card'", TextView.class);
    target.beginTimeView = Utils.findRequiredViewAsType(source, R.id.begain_time, "field 'beginTimeView'", TextView.class);
    target.down_city = Utils.findRequiredViewAsType(source, R.id.down_city, "field 'down_city'", TextView.class);
    target.down_site = Utils.findRequiredViewAsType(source, R.id.down_site, "field 'down_site'", TextView.class);
    target.steward = Utils.findRequiredViewAsType(source, R.id.steward, "field 'steward'", TextView.class);
    target.price_num = Utils.findRequiredViewAsType(source, R.id.price_num, "field 'price_num'", TextView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceView'", TextView.class);
    target.siteView = Utils.findRequiredViewAsType(source, R.id.sitename, "field 'siteView'", TextView.class);
    target.distance2SiteView = Utils.findRequiredViewAsType(source, R.id.site_promit, "field 'distance2SiteView'", TextView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    target.liner_style = Utils.findRequiredViewAsType(source, R.id.liner_style, "field 'liner_style'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_note, "method 'buyNote'");
    view2131099687 = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps opens the purchase
    // note once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteDetailFragment target = this.target;
    // A second call finds target already null and throws, since the field is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.beginDateView = null;
    target.up_city = null;
    target.up_site = null;
    target.car_card = null;
    target.beginTimeView = null;
    target.down_city = null;
    target.down_site = null;
    target.steward = null;
    target.price_num = null;
    target.distanceView = null;
    target.siteView = null;
    target.distance2SiteView = null;
    target.spin_kit = null;
    target.liner_style = null;

    // Detaching the listener stops it from keeping a reference to the fragment through target.
    view2131099687.setOnClickListener(null);
    view2131099687 = null;
  }
}
