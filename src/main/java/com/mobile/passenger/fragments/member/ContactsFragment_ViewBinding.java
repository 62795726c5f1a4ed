/*
 * Connects ContactsFragment to its layout. The list and the confirm button are looked up into the
 * fragment's fields, and clicks on sure_next and add_contact go to sure() and add(). The two
 * clicked views are kept in fields, so unbind can remove their listeners and drop every reference
 * it set.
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

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  private View view2131099883;

  private View view2131099670;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    target.lvListView = Utils.findRequiredViewAsType(source, R.id.lvListView, "field 'lvListView'", ListView.class);
    // sure_next is both a field and a click source, so it is fetched once as a plain View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.sure_next, "field 'sure_next' and method 'sure'");
    target.sure_next = Utils.castView(view, R.id.sure_next, "field 'sure_next'", TextView.class);
    view2131099883 = view;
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
    ContactsFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListView = null;
    target.sure_next = null;

    view2131099883.setOnClickListener(null);
    view2131099883 = null;
    view2131099670.setOnClickListener(null);
    view2131099670 = null;
  }
}
