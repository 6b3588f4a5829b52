/*
 * Binds the dropdown layout, which has no inflate method that returns a detached view: it always
 * inflates into a parent. The parent then acts as the binding root, and bind finds the spinner,
 * the icon and three ASAPPTextView fields (label, assistive text and error text) among its
 * children. Because rootView is just the given parent, getRoot() returns that parent and not a
 * view created by the layout.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappDropdownLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatSpinner dropdown;

  @NonNull
  public final ASAPPTextView dropdownAssistiveText;

  @NonNull
  public final ASAPPTextView dropdownErrorText;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final ASAPPTextView dropdownLabel;

  private AsappDropdownLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatSpinner dropdown,
      @NonNull ASAPPTextView dropdownAssistiveText,
      @NonNull ASAPPTextView dropdownErrorText,
      @NonNull ImageView dropdownIcon, @NonNull ASAPPTextView dropdownLabel) {
    this.rootView = rootView;
    this.dropdown = dropdown;
    this.dropdownAssistiveText = dropdownAssistiveText;
    this.dropdownErrorText = dropdownErrorText;
    this.dropdownIcon = dropdownIcon;
    this.dropdownLabel = dropdownLabel;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappDropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since inflating into it and binding it both depend on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views become children of parent. bind is then run on parent so those children can be found
    // by id.
    inflater.inflate(R.layout.asapp_dropdown_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AsappDropdownLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks go dropdown, assistive text, error text, icon, label, and each first records its id.
    // If only dropdownIcon is missing, the exception names it and dropdownLabel is not looked up.
    missingId: {
      id = R.id.dropdown;
      AppCompatSpinner dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.dropdownAssistiveText;
      ASAPPTextView dropdownAssistiveText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownAssistiveText == null) {
        break missingId;
      }

      id = R.id.dropdownErrorText;
      ASAPPTextView dropdownErrorText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownErrorText == null) {
        break missingId;
      }

      id = R.id.dropdownIcon;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.dropdownLabel;
      ASAPPTextView dropdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLabel == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root here.
      return new AsappDropdownLayoutBinding(rootView, dropdown, dropdownAssistiveText,
          dropdownErrorText, dropdownIcon, dropdownLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
