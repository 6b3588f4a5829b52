/*
 * Binds the asapp_input_date_picker_row layout, whose label, value, assistive text, error text and
 * icon views are added straight into a caller-supplied parent. There is only one inflate overload.
 * It requires a non-null parent, inflates the layout into it, and then binds the parent itself, so
 * getRoot returns that parent. bind finds the five children by ID and throws a
 * NullPointerException naming the first missing one.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappInputDatePickerRowBinding {
  /**
   * Typed as View because the root is whatever view bind was given, stored without a cast.
   */
  private final View rootView;

  public final ASAPPTextView datePickerAssistiveText;

  public final ASAPPTextView datePickerErrorText;

  public final ASAPPTextView datePickerLabel;

  public final ASAPPTextView datePickerValue;

  public final ImageView dateRowPickerIcon;

  private AsappInputDatePickerRowBinding(View rootView,
      ASAPPTextView datePickerAssistiveText,
      ASAPPTextView datePickerErrorText, ASAPPTextView datePickerLabel,
      ASAPPTextView datePickerValue, ImageView dateRowPickerIcon) {
    this.rootView = rootView;
    this.datePickerAssistiveText = datePickerAssistiveText;
    this.datePickerErrorText = datePickerErrorText;
    this.datePickerLabel = datePickerLabel;
    this.datePickerValue = datePickerValue;
    this.dateRowPickerIcon = dateRowPickerIcon;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Searches the descendants of rootView, so it can be called on any view that already contains
   * these children.
   */
  public static AsappInputDatePickerRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.datePickerAssistiveText;
      ASAPPTextView datePickerAssistiveText = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (datePickerAssistiveText == null) {
        break missingId;
      }

      id = R.id.datePickerErrorText;
      ASAPPTextView datePickerErrorText = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (datePickerErrorText == null) {
        break missingId;
      }

      id = R.id.datePickerLabel;
      ASAPPTextView datePickerLabel = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (datePickerLabel == null) {
        break missingId;
      }

      id = R.id.datePickerValue;
      ASAPPTextView datePickerValue = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (datePickerValue == null) {
        break missingId;
      }

      id = R.id.dateRowPickerIcon;
      ImageView dateRowPickerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dateRowPickerIcon == null) {
        break missingId;
      }

      return new AsappInputDatePickerRowBinding(rootView, datePickerAssistiveText,
          datePickerErrorText, datePickerLabel, datePickerValue, dateRowPickerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AsappInputDatePickerRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. Its return value is ignored because
    // binding is done on parent.
    inflater.inflate(R.layout.asapp_input_date_picker_row, parent);
    return bind(parent);
  }
}
