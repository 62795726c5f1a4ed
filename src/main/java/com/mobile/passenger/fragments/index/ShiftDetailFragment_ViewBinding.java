/*
 * Binds the shift detail fragment's views to its fields and wires eight clickable views to its
 * handler methods, then undoes all of it in unbind. The constructor looks up each required view in
 * the given root and keeps a private reference to every view that got a click listener. unbind
 * must run once, after the constructor and before the views are dropped. It nulls every fragment
 * field the constructor set and removes each listener, and a second call throws.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.oftenhome.passenger.R;

public class ShiftDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private ShiftDetailFragment target;

  /**
   * Each of the following view fields holds one view that received a click listener, kept only so
   * unbind can detach that listener again.
   */
  private View view2131099851;

  private View view2131099850;

  private View view2131099914;

  private View view2131099852;

  private View view2131099849;

  private View view2131099686;

  private View view2131099687;

  private View view2131099688;

  @UiThread
  public ShiftDetailFragment_ViewBinding(final ShiftDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is absent from source or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here at binding time, not later in the fragment.
    target.begain_date = Utils.findRequiredViewAsType(source, R.id.begain_date, "field 'begain_date'", TextView.class);
    target.up_city = Utils.findRequiredViewAsType(source, R.id.up_city, "field 'up_city'", TextView.class);
    target.up_site = Utils.findRequiredViewAsType(source, R.id.up_site, "field 'up_site'", TextView.class);
    target.car_card = Utils.findRequiredViewAsType(source, R.id.car_card, "field 'car_card'", TextView.class);
    target.begain_time = Utils.findRequiredViewAsType(source, R.id.begain_time, "field 'begain_time'", TextView.class);
    target.down_city = Utils.findRequiredViewAsType(source, R.id.down_city, "field 'down_city'", TextView.class);
    target.down_site = Utils.findRequiredViewAsType(source, R.id.down_site, "field 'down_site'", TextView.class);
    target.steward = Utils.findRequiredViewAsType(source, R.id.steward, "field 'steward'", TextView.class);
    target.set_upsite = Utils.findRequiredViewAsType(source, R.id.set_upsite, "field 'set_upsite'", TextView.class);
    target.set_downsite = Utils.findRequiredViewAsType(source, R.id.set_downsite, "field 'set_downsite'", TextView.class);
    target.price_num = Utils.findRequiredViewAsType(source, R.id.price_num, "field 'price_num'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", ListView.class);
    target.connect_name = Utils.findRequiredViewAsType(source, R.id.connect_name, "field 'connect_name'", TextView.class);
    target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", CleanableEditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.submit_order = Utils.findRequiredViewAsType(source, R.id.submit_order, "field 'submit_order'", TextView.class);
    target.site_list = Utils.findRequiredViewAsType(source, R.id.site_list, "field 'site_list'", TextView.class);
    // select_site is both a field and a click target, so the view is found once as a plain View,
    // cast for the field, stored for unbind and then given the listener.
    view = Utils.findRequiredView(source, R.id.select_site, "field 'select_site' and method 'showSeats'");
    target.select_site = Utils.castView(view, R.id.select_site, "field 'select_site'", RelativeLayout.class);
    view2131099851 = view;
    // Debouncing listeners drop further clicks on any debounced view until the main thread has run
    // the step that re-enables them, so a fast double tap calls showSeats once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeats();
      }
    });
    // The remaining targets are bound only for clicks; the fragment keeps no field for them, and
    // each is stored only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.select_people, "method 'selectPassengers'");
    view2131099850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPassengers();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_person, "method 'updatePerson'");
    view2131099914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_up, "method 'selectUp'");
    view2131099852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_down, "method 'selectDown'");
    view2131099849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_image, "method 'show_Image'");
    view2131099686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_Image();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_note, "method 'buyNote'");
    view2131099687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'call'");
    view2131099688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiftDetailFragment target = this.target;
    // A second unbind stops here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the views be collected while the fragment object
    // lives on; fragment code that reads these fields after unbind gets null.
    target.begain_date = null;
    target.up_city = null;
    target.up_site = null;
    target.car_card = null;
    target.begain_time = null;
    target.down_city = null;
    target.down_site = null;
    target.steward = null;
    target.set_upsite = null;
    target.set_downsite = null;
    target.price_num = null;
    target.pay_money = null;
    target.recycleview = null;
    target.connect_name = null;
    target.id_card = null;
    target.user_phone = null;
    target.remark = null;
    target.submit_order = null;
    target.site_list = null;
    target.select_site = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and nulling
    // the field drops this binding's own reference to the view.
    view2131099851.setOnClickListener(null);
    view2131099851 = null;
    view2131099850.setOnClickListener(null);
    view2131099850 = null;
    view2131099914.setOnClickListener(null);
    view2131099914 = null;
    view2131099852.setOnClickListener(null);
    view2131099852 = null;
    view2131099849.setOnClickListener(null);
    view2131099849 = null;
    view2131099686.setOnClickListener(null);
    view2131099686 = null;
    view2131099687.setOnClickListener(null);
    view2131099687 = null;
    view2131099688.setOnClickListener(null);
    view2131099688 = null;
  }
}
