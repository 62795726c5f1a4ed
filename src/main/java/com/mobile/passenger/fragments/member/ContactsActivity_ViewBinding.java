/*
 * Connects ContactsActivity's annotated fields and click methods to views in its layout. The
 * constructor finds the list and confirm-button views by id and installs debounced click listeners
 * that call sure and add. unbind undoes this by clearing the fields and removing the listeners,
 * and it may run only once per binding object.
 */
package com.mobile.passenger.fragments.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class ContactsActivity_ViewBinding implements Unbinder {
    private ContactsActivity target;

    /**
     * Kept so that unbind can remove the click listeners from these two views.
     */
    private View view2131099670;
    private View view2131099876;

    @UiThread
    public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
        this.target = target;

        View view;
        target.lvListView = Utils.findRequiredViewAsType(source, R.id.lvListView, "field 'lvListView'", ListView.class);
        // The description string is used in the error raised if the required view is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.sure_next, "field 'sure_next' and method 'sure'");
        target.sure_next = Utils.castView(view, R.id.sure_next, "field 'sure_next'", TextView.class);
        view2131099876 = view;
        // DebouncingOnClickListener drops further clicks that arrive right after one has been
        // handled, so a quick double tap calls sure only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_contact, "method 'add'");
        view2131099670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsActivity target = this.target;
        // A second unbind throws instead of passing silently, because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvListView = null;
        target.sure_next = null;

        view2131099876.setOnClickListener(null);
        view2131099876 = null;
        view2131099670.setOnClickListener(null);
        view2131099670 = null;
    }
}
