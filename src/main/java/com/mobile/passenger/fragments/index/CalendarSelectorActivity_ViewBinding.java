package com.mobile.passenger.fragments.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.oftenhome.passenger.R;

public class CalendarSelectorActivity_ViewBinding implements Unbinder {
  private CalendarSelectorActivity target;

  @UiThread
  public CalendarSelectorActivity_ViewBinding(CalendarSelectorActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_calendar, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
