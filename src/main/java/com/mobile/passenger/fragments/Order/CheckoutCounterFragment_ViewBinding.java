/*
 * Connects CheckoutCounterFragment to its inflated layout. The constructor looks up fifteen
 * display fields and two radio buttons by resource id and writes them into the fragment. It then
 * attaches click handlers to six views, which forward to the fragment's weiXin, alipay,
 * submitOrder and buyNote methods. Each clickable view is also kept in a field so that unbind can
 * detach its listener. The constructor runs once on an inflated layout, and unbind may run only
 * once after it; a second unbind throws.
 */
package com.mobile.passenger.fragments.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class CheckoutCounterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CheckoutCounterFragment target;

  /**
   * The six view fields hold the clickable views only so that unbind can remove their listeners;
   * nothing else reads them.
   */
  private View view2131099685;

  private View view2131099683;

  private View view2131099920;

  private View view2131099922;

  private View view2131099879;

  private View view2131099687;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong type makes the Utils lookup
   * throw, and the quoted description names the failing field in the message.
   */
  @UiThread
  public CheckoutCounterFragment_ViewBinding(final CheckoutCounterFragment target, View source) {
    this.target = target;

    View view;
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", ListView.class);
    target.begain_date = Utils.findRequiredViewAsType(source, R.id.begain_date, "field 'begain_date'", TextView.class);
    target.up_city = Utils.findRequiredViewAsType(source, R.id.up_city, "field 'up_city'", TextView.class);
    target.up_site = Utils.findRequiredViewAsType(source, R.id.up_site, "field 'up_site'", TextView.class);
    target.car_card = Utils.findRequiredViewAsType(source, R.id.car_card, "field 'car_card'", TextView.class);
    target.begain_time = Utils.findRequiredViewAsType(source, R.id.begain_time, "field 'begain_time'", TextView.class);
    target.down_city = Utils.findRequiredViewAsType(source, R.id.down_city, "field 'down_city'", TextView.class);
    target.down_site = Utils.findRequiredViewAsType(source, R.id.down_site, "field 'down_site'", TextView.class);
    target.steward = Utils.findRequiredViewAsType(source, R.id.steward, "field 'steward'", TextView.class);
    target.price_num = Utils.findRequiredViewAsType(source, R.id.price_num, "field 'price_num'", TextView.class);
    target.ticketholder = Utils.findRequiredViewAsType(source, R.id.ticketholder, "field 'ticketholder'", TextView.class);
    target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", TextView.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.people_num = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'people_num'", TextView.class);
    // btn_weixin needs both a field and a click handler, so the view is looked up once, cast to
    // RadioButton for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_weixin, "field 'btn_weixin' and method 'weiXin'");
    target.btn_weixin = Utils.castView(view, R.id.btn_weixin, "field 'btn_weixin'", RadioButton.class);
    view2131099685 = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so a quick double tap calls weiXin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiXin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alipay, "field 'btn_alipay' and method 'alipay'");
    target.btn_alipay = Utils.castView(view, R.id.btn_alipay, "field 'btn_alipay'", RadioButton.class);
    view2131099683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
    // weiXin_pai and zhifubao_pai are second click targets for the same weiXin and alipay handlers
    // as the radio buttons, and they get no field of their own.
    view = Utils.findRequiredView(source, R.id.weiXin_pai, "method 'weiXin'");
    view2131099920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiXin();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_pai, "method 'alipay'");
    view2131099922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_order, "method 'submitOrder'");
    view2131099879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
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
  }

  /**
   * The target is read and cleared before any field is touched, so a second call fails the null
   * check and throws instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckoutCounterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment keeps no view references after unbinding.
    target.recycleview = null;
    target.begain_date = null;
    target.up_city = null;
    target.up_site = null;
    target.car_card = null;
    target.begain_time = null;
    target.down_city = null;
    target.down_site = null;
    target.steward = null;
    target.price_num = null;
    target.ticketholder = null;
    target.id_card = null;
    target.phone_num = null;
    target.pay_money = null;
    target.people_num = null;
    target.btn_weixin = null;
    target.btn_alipay = null;

    // The anonymous listeners capture target, so each listener is removed before its view
    // reference is dropped; otherwise the views would keep the fragment reachable.
    view2131099685.setOnClickListener(null);
    view2131099685 = null;
    view2131099683.setOnClickListener(null);
    view2131099683 = null;
    view2131099920.setOnClickListener(null);
    view2131099920 = null;
    view2131099922.setOnClickListener(null);
    view2131099922 = null;
    view2131099879.setOnClickListener(null);
    view2131099879 = null;
    view2131099687.setOnClickListener(null);
    view2131099687 = null;
  }
}
