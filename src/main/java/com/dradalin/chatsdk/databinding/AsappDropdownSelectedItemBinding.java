/*
 * Binds a dropdown selected-item layout made of a single TextView root. That root is exposed both
 * through getRoot() and as itemText, and there are no children to look up.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalin.chatsdk.R;

public final class AsappDropdownSelectedItemBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemText;

  private AsappDropdownSelectedItemBinding(@NonNull TextView rootView,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappDropdownSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappDropdownSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asapp_dropdown_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappDropdownSelectedItemBinding bind(@NonNull View rootView) {
    // Throws on a null view before the cast, with a fixed message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemText and the root are the same TextView. A root of another type throws
    // ClassCastException.
    TextView itemText = (TextView) rootView;

    return new AsappDropdownSelectedItemBinding((TextView) rootView, itemText);
  }
}
