/*
 * Binds CodeFragment's QR image view: the constructor finds R.id.img_shouw in the source view as
 * an ImageView and stores it in img_shouw, failing if it is missing or of another type. unbind
 * clears the field and the stored target, so a second call throws IllegalStateException.
 */
package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class CodeFragment_ViewBinding implements Unbinder {
  private CodeFragment target;

  @UiThread
  public CodeFragment_ViewBinding(CodeFragment target, View source) {
    this.target = target;

    target.img_shouw = Utils.findRequiredViewAsType(source, R.id.img_shouw, "field 'img_shouw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_shouw = null;
  }
}
