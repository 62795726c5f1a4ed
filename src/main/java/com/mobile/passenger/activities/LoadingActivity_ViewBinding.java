/*
 * Binds LoadingActivity's skip button and splash image to its fields and routes skip taps to
 * onClick; unbind undoes all of it and may run only once.
 */
package com.mobile.passenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.components.commons.CustomControls.SimpleButton;
import com.mobile.oftenhome.passenger.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View view2131099834;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // The one-argument form looks the views up from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id; the text names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.sb_skip, "field 'mSbSkip' and method 'onClick'");
    target.mSbSkip = Utils.castView(view, R.id.sb_skip, "field 'mSbSkip'", SimpleButton.class);
    // The view is kept so unbind can remove its click listener.
    view2131099834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loading_image = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loading_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbSkip = null;
    target.loading_image = null;

    view2131099834.setOnClickListener(null);
    view2131099834 = null;
  }
}
