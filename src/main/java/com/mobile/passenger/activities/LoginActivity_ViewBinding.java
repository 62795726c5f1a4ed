/*
 * Binds LoginActivity's annotated fields to views in its layout and wires five of those views'
 * clicks to the activity's handler methods, plus one view bound only for its click. Construction
 * must happen on the UI thread after the layout is set, and lookups through Butterknife's Utils
 * fail with an exception if a required id is absent or has the wrong type. Each clicked view is
 * kept in a field so that unbind can detach its listener; unbind also nulls every bound field on
 * the activity and may run only once.
 */
package com.mobile.passenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.components.commons.CustomControls.CleanableEditText;
import com.mobile.oftenhome.passenger.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Each of these fields holds one view that got a click listener, kept only so unbind can remove
   * that listener.
   */
  private View view2131099768;

  private View view2131099727;

  private View view2131099797;

  private View view2131099696;

  private View view2131099870;

  private View view2131099828;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root so that lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", CleanableEditText.class);
    target.user_password = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'user_password'", CleanableEditText.class);
    // The login view is looked up once and reused both for the field and for the click listener;
    // the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'sure'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", LinearLayout.class);
    view2131099768 = view;
    // DebouncingOnClickListener passes a click to doClick only if no other debounced click has
    // just been handled, which keeps double taps from firing sure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // sure is the only handler that takes the clicked view; the others take no arguments.
        target.sure(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_user, "field 'forget_user' and method 'findPass'");
    target.forget_user = Utils.castView(view, R.id.forget_user, "field 'forget_user'", TextView.class);
    view2131099727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.ordinal_logain, "field 'ordinal_logain' and method 'ordinalLogin'");
    target.ordinal_logain = Utils.castView(view, R.id.ordinal_logain, "field 'ordinal_logain'", RadioButton.class);
    view2131099797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ordinalLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_logain, "field 'code_logain' and method 'codeLogin'");
    target.code_logain = Utils.castView(view, R.id.code_logain, "field 'code_logain'", RadioButton.class);
    view2131099696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeLogin();
      }
    });
    target.ordinal_text = Utils.findRequiredViewAsType(source, R.id.ordinal_text, "field 'ordinal_text'", LinearLayout.class);
    target.code_text = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'code_text'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.top_style = Utils.findRequiredViewAsType(source, R.id.top_style, "field 'top_style'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sms_time, "field 'send_ver' and method 'getsmsCode'");
    target.send_ver = Utils.castView(view, R.id.sms_time, "field 'send_ver'", TextView.class);
    view2131099870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getsmsCode();
      }
    });
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.register_user, "method 'register'");
    view2131099828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local first lets the activity's fields still be cleared after
    // this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_phone = null;
    target.user_password = null;
    target.login = null;
    target.forget_user = null;
    target.ordinal_logain = null;
    target.code_logain = null;
    target.ordinal_text = null;
    target.code_text = null;
    target.code = null;
    target.top_style = null;
    target.send_ver = null;

    // Removing listeners drops the anonymous listeners, each of which holds a reference to the
    // activity.
    view2131099768.setOnClickListener(null);
    view2131099768 = null;
    view2131099727.setOnClickListener(null);
    view2131099727 = null;
    view2131099797.setOnClickListener(null);
    view2131099797 = null;
    view2131099696.setOnClickListener(null);
    view2131099696 = null;
    view2131099870.setOnClickListener(null);
    view2131099870 = null;
    view2131099828.setOnClickListener(null);
    view2131099828 = null;
  }
}
