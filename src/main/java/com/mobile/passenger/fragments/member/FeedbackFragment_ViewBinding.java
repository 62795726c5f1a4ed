/*
 * Binds FeedbackFragment's phone label and message box from the layout and sends sure_submite
 * clicks to sure(); unbind undoes each step, clearing the fields and detaching the listener from
 * the kept view.
 */
package com.mobile.passenger.fragments.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Holds the sure_submite view only so unbind can remove its click listener; the fragment has no
   * field for it.
   */
  private View view2131099885;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.call_phone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'call_phone'", TextView.class);
    target.commented_remark = Utils.findRequiredViewAsType(source, R.id.commented_remark, "field 'commented_remark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_submite, "method 'sure'");
    view2131099885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.call_phone = null;
    target.commented_remark = null;

    view2131099885.setOnClickListener(null);
    view2131099885 = null;
  }
}
