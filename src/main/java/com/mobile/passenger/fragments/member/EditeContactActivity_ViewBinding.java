/*
 * Binds EditeContactActivity's three text fields by view id and attaches a debounced click
 * listener to the submit view that calls sub. unbind clears those fields and the listener, and
 * throws if it is called a second time.
 */
package com.mobile.passenger.fragments.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class EditeContactActivity_ViewBinding implements Unbinder {
    private EditeContactActivity target;

    private View view2131099871;

    @UiThread
    public EditeContactActivity_ViewBinding(final EditeContactActivity target, View source) {
        this.target = target;

        View view;
        // The name field is looked up under the user_phone id, matching the annotation on the
        // fragment.
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_name'", TextView.class);
        target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", TextView.class);
        target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sub_info, "method 'sub'");
        view2131099871 = view;
        // Debouncing drops clicks that come right after one has been handled, so a double tap
        // submits the form only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sub();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditeContactActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_name = null;
        target.id_card = null;
        target.phone_num = null;

        // Removing the listener drops its reference to the fragment, so the view no longer calls
        // sub after unbinding.
        view2131099871.setOnClickListener(null);
        view2131099871 = null;
    }
}
