/*
 * Binds CodeActivity's img_shouw from the inflated layout and clears it on unbind. Unbind can
 * succeed only once, because the target reference is dropped on the first call.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target, View source) {
    this.target = target;

    // Fails with the quoted field description if the view is missing or is not an ImageView.
    target.img_shouw = Utils.findRequiredViewAsType(source, R.id.img_shouw, "field 'img_shouw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_shouw = null;
  }
}
