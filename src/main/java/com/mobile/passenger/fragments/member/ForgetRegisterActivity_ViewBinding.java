/*
 * Connects the register and reset fragment to its layout. The constructor finds the phone, code,
 * password, countdown and title views and assigns them to the fragment's fields. Debounced
 * listeners make the countdown view call getsmsCode() and the next button call sureNext(). unbind
 * clears every field and both listeners, and it throws if called a second time.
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

import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.oftenhome.passenger.R;

public class ForgetRegisterActivity_ViewBinding implements Unbinder {
  private ForgetRegisterActivity target;

  private View smsTimeView;

  private View sureNextView;

  @UiThread
  public ForgetRegisterActivity_ViewBinding(final ForgetRegisterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view's type is wrong, and the quoted
    // text names the field in that error.
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", CleanableEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.user_pass = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'user_pass'", CleanableEditText.class);
    // The sms_time view is both the send_ver field and a click target, so it is found once and
    // then cast separately.
    View view = Utils.findRequiredView(source, R.id.sms_time, "field 'send_ver' and method 'getsmsCode'");
    // castView throws unless the found view is a TextView.
    target.send_ver = Utils.castView(view, R.id.sms_time, "field 'send_ver'", TextView.class);
    smsTimeView = view;
    // Debouncing drops quick repeat taps, which limits duplicate SMS requests sent before
    // isSendSms is set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getsmsCode();
      }
    });
    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    // The local view variable is reused for the next button, and sureNextView keeps its own
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.sure_next, "method 'sureNext'");
    sureNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetRegisterActivity target = this.target;
    // target is already null after the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_phone = null;
    target.code = null;
    target.user_pass = null;
    target.send_ver = null;
    target.text_content = null;

    // Both listeners are removed so the views stop holding references to the fragment.
    smsTimeView.setOnClickListener(null);
    smsTimeView = null;
    sureNextView.setOnClickListener(null);
    sureNextView = null;
  }
}
