/*
 * Connects the feedback fragment to its inflated layout: the constructor finds the phone TextView
 * and remark EditText, assigns them to the fragment's fields, and makes the submit button call
 * sure() through a debounced click listener. unbind clears the fields and the listener and may run
 * only once per binding.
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

public class FeebackActivity_ViewBinding implements Unbinder {
  private FeebackActivity target;

  private View sureSubmiteView;

  @UiThread
  public FeebackActivity_ViewBinding(final FeebackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.call_phone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'call_phone'", TextView.class);
    target.commented_remark = Utils.findRequiredViewAsType(source, R.id.commented_remark, "field 'commented_remark'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.sure_submite, "method 'sure'");
    sureSubmiteView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, which limits duplicate feedback posts
    // from a double tap.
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
    FeebackActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.call_phone = null;
    target.commented_remark = null;

    // Clearing the listener stops the button from keeping references to this binding and the
    // fragment.
    sureSubmiteView.setOnClickListener(null);
    sureSubmiteView = null;
  }
}
