/*
 * Binds a layout whose root is itself a CalendarView and has no children to look up. bind only
 * checks the root for null and casts it, so rootView and simpleCalendarView are the same object.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;

public final class AsappCalendarViewItemBinding implements ViewBinding {
  @NonNull
  private final CalendarView rootView;

  @NonNull
  public final CalendarView simpleCalendarView;

  private AsappCalendarViewItemBinding(@NonNull CalendarView rootView,
      @NonNull CalendarView simpleCalendarView) {
    this.rootView = rootView;
    this.simpleCalendarView = simpleCalendarView;
  }

  @Override
  @NonNull
  public CalendarView getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappCalendarViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappCalendarViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the CalendarView itself, which bind casts; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_calendar_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappCalendarViewItemBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only missing-view case, and the message is the
    // parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    CalendarView simpleCalendarView = (CalendarView) rootView;

    return new AsappCalendarViewItemBinding((CalendarView) rootView, simpleCalendarView);
  }
}
