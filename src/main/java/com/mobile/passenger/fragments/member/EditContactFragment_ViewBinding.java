/*
 * Wires EditContactFragment's three text fields from the layout and sends clicks on sub_info to
 * sub(); unbind clears those fields and the listener on the kept sub_info view.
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

public class EditContactFragment_ViewBinding implements Unbinder {
  private EditContactFragment target;

  private View view2131099878;

  @UiThread
  public EditContactFragment_ViewBinding(final EditContactFragment target, View source) {
    this.target = target;

    View view;
    // The user_name field is looked up by R.id.user_phone, the same id as the @BindView on that
    // field.
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_name'", TextView.class);
    target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", TextView.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_info, "method 'sub'");
    view2131099878 = view;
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
    EditContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_name = null;
    target.id_card = null;
    target.phone_num = null;

    // The listener is removed before the view reference is dropped, so the detached view no longer
    // calls into the fragment.
    view2131099878.setOnClickListener(null);
    view2131099878 = null;
  }
}
