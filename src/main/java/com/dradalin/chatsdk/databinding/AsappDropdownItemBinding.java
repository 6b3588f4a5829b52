/*
 * Binds a dropdown item layout whose only view is its ASAPPTextView root. That root is exposed
 * both through getRoot() and as itemText, and no child lookup is needed.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappDropdownItemBinding {
  @NonNull
  private final ASAPPTextView rootView;

  @NonNull
  public final ASAPPTextView itemText;

  private AsappDropdownItemBinding(@NonNull ASAPPTextView rootView,
      @NonNull ASAPPTextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @NonNull
  public ASAPPTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asapp_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappDropdownItemBinding bind(@NonNull View rootView) {
    // Fails immediately on a null view with a fixed message, since there are no child ids to
    // report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemText is the root view itself. The cast throws ClassCastException if the root is not an
    // ASAPPTextView.
    ASAPPTextView itemText = (ASAPPTextView) rootView;

    return new AsappDropdownItemBinding((ASAPPTextView) rootView, itemText);
  }
}
