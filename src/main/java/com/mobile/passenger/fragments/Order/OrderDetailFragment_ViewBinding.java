/*
 * Wires the views of an order-detail layout into an OrderDetailFragment and later releases them.
 * The constructor looks up each required view by id in the source view and stores it in the
 * fragment's matching field. For six clickable views it also attaches a debounced listener that
 * calls a fragment method, and it keeps each of those views in a private field. unbind is meant to
 * follow the constructor once: it clears the fragment's fields, removes the six listeners through
 * the kept views and drops its reference to the fragment.
 */
package com.mobile.passenger.fragments.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; after that it is null, which is how a second unbind is detected.
     */
    private OrderDetailFragment target;

    /**
     * These six fields keep the clickable views only so unbind can remove their listeners; the
     * constructor is their sole writer.
     */
    private View view2131099854;
    private View view2131099877;
    private View view2131099800;
    private View view2131099700;
    private View view2131099886;
    private View view2131099861;

    /**
     * Runs on the UI thread because it touches views. Any id missing from source makes the Utils
     * lookups throw, and the quoted description names the field or method in the error.
     */
    @UiThread
    public OrderDetailFragment_ViewBinding(final OrderDetailFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it is found untyped first so the same
        // instance can be cast into the field, stored for unbind and given a listener.
        View view;
        target.order_struts = Utils.findRequiredViewAsType(source, R.id.order_struts, "field 'order_struts'", TextView.class);
        target.order_no = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'order_no'", TextView.class);
        target.creat_time = Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creat_time'", TextView.class);
        target.order_price = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'order_price'", TextView.class);
        target.pay_type = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'pay_type'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.place_info = Utils.findRequiredViewAsType(source, R.id.place_info, "field 'place_info'", TextView.class);
        target.shift_data = Utils.findRequiredViewAsType(source, R.id.shift_data, "field 'shift_data'", TextView.class);
        target.shift_time = Utils.findRequiredViewAsType(source, R.id.shift_time, "field 'shift_time'", TextView.class);
        target.arrive_time = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arrive_time'", TextView.class);
        target.rider_list = Utils.findRequiredViewAsType(source, R.id.rider_list, "field 'rider_list'", ListView.class);
        target.pick_name = Utils.findRequiredViewAsType(source, R.id.pick_name, "field 'pick_name'", TextView.class);
        target.pick_mobile = Utils.findRequiredViewAsType(source, R.id.pick_mobile, "field 'pick_mobile'", TextView.class);
        target.pick_identity = Utils.findRequiredViewAsType(source, R.id.pick_identity, "field 'pick_identity'", TextView.class);
        // The description names both the field and the click method, since this single lookup
        // serves both bindings.
        view = Utils.findRequiredView(source, R.id.service, "field 'service' and method 'call_service'");
        target.service = Utils.castView(view, R.id.service, "field 'service'", TextView.class);
        view2131099854 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not start two calls back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call_service();
            }
        });
        view = Utils.findRequiredView(source, R.id.steward_mobile, "field 'steward_mobile' and method 'call_steward_mobile'");
        target.steward_mobile = Utils.castView(view, R.id.steward_mobile, "field 'steward_mobile'", TextView.class);
        view2131099877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call_steward_mobile();
            }
        });
        view = Utils.findRequiredView(source, R.id.paid_atway, "field 'paid_atway' and method 'subPay'");
        target.paid_atway = Utils.castView(view, R.id.paid_atway, "field 'paid_atway'", TextView.class);
        view2131099800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.concel_order, "field 'concel_order' and method 'cancel'");
        target.concel_order = Utils.castView(view, R.id.concel_order, "field 'concel_order'", TextView.class);
        view2131099700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_upcar, "field 'sure_upcar' and method 'upCar'");
        // Unlike the other clickable views, sure_upcar is cast to LinearLayout, so the layout must
        // declare that view as one.
        target.sure_upcar = Utils.castView(view, R.id.sure_upcar, "field 'sure_upcar'", LinearLayout.class);
        view2131099886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upCar();
            }
        });
        // show_image has no fragment field; the view is kept only here, for its listener and for
        // removing it in unbind.
        view = Utils.findRequiredView(source, R.id.show_image, "method 'show_Image'");
        view2131099861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.show_Image();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderDetailFragment target = this.target;
        // Rejects a second call, which would otherwise reach the already-null view fields below
        // and fail there.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the fragment reference first is what lets the check above reject any later
        // call.
        this.target = null;

        // Resets all nineteen typed fields so the fragment holds no views of a destroyed layout;
        // show_image has no field to reset.
        target.order_struts = null;
        target.order_no = null;
        target.creat_time = null;
        target.order_price = null;
        target.pay_type = null;
        target.number = null;
        target.place_info = null;
        target.shift_data = null;
        target.shift_time = null;
        target.arrive_time = null;
        target.rider_list = null;
        target.pick_name = null;
        target.pick_mobile = null;
        target.pick_identity = null;
        target.service = null;
        target.steward_mobile = null;
        target.paid_atway = null;
        target.concel_order = null;
        target.sure_upcar = null;

        // Removing each listener breaks the view's reference to the anonymous listener, which in
        // turn holds the fragment.
        view2131099854.setOnClickListener(null);
        view2131099854 = null;
        view2131099877.setOnClickListener(null);
        view2131099877 = null;
        view2131099800.setOnClickListener(null);
        view2131099800 = null;
        view2131099700.setOnClickListener(null);
        view2131099700 = null;
        view2131099886.setOnClickListener(null);
        view2131099886 = null;
        view2131099861.setOnClickListener(null);
        view2131099861 = null;
    }
}
