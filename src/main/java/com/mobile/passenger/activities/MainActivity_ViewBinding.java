/*
 * Binds MainActivity's seven annotated view fields by id from a source view, which defaults to the
 * window's decor view, and clears them again in unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which fails with the quoted field description when a view is
 * absent or has the wrong type.
 */
package com.mobile.passenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view reaches every id in the content layout, so the activity must
    // call setContentView first, as MainActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.title_tetx = Utils.findRequiredViewAsType(source, R.id.title_tetx, "field 'title_tetx'", RelativeLayout.class);
    target.app_name = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_main_tab, "field 'mRadioGroup'", RadioGroup.class);
    target.rb_tab_index = Utils.findRequiredViewAsType(source, R.id.rb_tab_index, "field 'rb_tab_index'", RadioButton.class);
    target.rb_tab_order = Utils.findRequiredViewAsType(source, R.id.rb_tab_order, "field 'rb_tab_order'", RadioButton.class);
    target.rb_tab_center = Utils.findRequiredViewAsType(source, R.id.rb_tab_center, "field 'rb_tab_center'", RadioButton.class);
    target.top_style = Utils.findRequiredViewAsType(source, R.id.top_style, "field 'top_style'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tetx = null;
    target.app_name = null;
    target.mRadioGroup = null;
    target.rb_tab_index = null;
    target.rb_tab_order = null;
    target.rb_tab_center = null;
    target.top_style = null;
  }
}
