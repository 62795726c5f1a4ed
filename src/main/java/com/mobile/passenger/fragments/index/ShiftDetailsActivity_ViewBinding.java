/*
 * Connects the views of a ShiftDetailsActivity layout to that activity's fields and click
 * handlers, and later disconnects them. The constructor looks up each required view by id inside
 * the source view and assigns it to the matching field on the target. For eight clickable views it
 * attaches a debouncing listener that forwards the click to a target method. It keeps those eight
 * views in its own fields so that unbind can remove the listeners again. Construct it once, then
 * call unbind exactly once. A second call throws.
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

public class ShiftDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses a null value here to detect that bindings
   * were already cleared.
   */
  private ShiftDetailsActivity target;

  /**
   * Each view field like this one is kept only so unbind can detach the click listener it received
   * in the constructor.
   */
  private View view2131099844;

  private View view2131099843;

  private View view2131099906;

  private View view2131099845;

  private View view2131099842;

  private View view2131099686;

  private View view2131099687;

  private View view2131099688;

  @UiThread
  public ShiftDetailsActivity_ViewBinding(final ShiftDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent from the source or the
    // view is not a TextView. The quoted description names the field in that error.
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
    // select_site is both a bound field and a click target. The view is looked up once, then
    // castView checks that it is a RelativeLayout before it is stored on the target.
    view = Utils.findRequiredView(source, R.id.select_site, "field 'select_site' and method 'showSeats'");
    target.select_site = Utils.castView(view, R.id.select_site, "field 'select_site'", RelativeLayout.class);
    view2131099844 = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been re-enabled. A quick double tap therefore calls showSeats once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeats();
      }
    });
    // select_people is bound only for its click, so no target field is set. The view reference is
    // stored here so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.select_people, "method 'selectPassengers'");
    view2131099843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPassengers();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_person, "method 'updatePerson'");
    view2131099906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_up, "method 'selectUp'");
    view2131099845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_down, "method 'selectDown'");
    view2131099842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDown();
      }
    });
    // The ids and method names differ in spelling, for example bus_image calls show_Image.
    // Renaming a handler on the activity requires the same change here.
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
    // The target is copied to a local before the field is cleared, so the remaining steps can
    // still null its fields.
    ShiftDetailsActivity target = this.target;
    // Guards against unbinding twice. Without this check, a second call would fail on a null
    // dereference instead of with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first keeps the binding from holding the activity once unbinding has
    // begun.
    this.target = null;

    // Nulling every bound field releases the activity's references to views of a layout that may
    // already be torn down.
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

    // Each anonymous listener captures the final target parameter. Leaving it attached would keep
    // the activity reachable through the view even after this.target is null.
    view2131099844.setOnClickListener(null);
    view2131099844 = null;
    view2131099843.setOnClickListener(null);
    view2131099843 = null;
    view2131099906.setOnClickListener(null);
    view2131099906 = null;
    view2131099845.setOnClickListener(null);
    view2131099845 = null;
    view2131099842.setOnClickListener(null);
    view2131099842 = null;
    view2131099686.setOnClickListener(null);
    view2131099686 = null;
    view2131099687.setOnClickListener(null);
    view2131099687 = null;
    view2131099688.setOnClickListener(null);
    view2131099688 = null;
  }
}
