/*
 * Binds the asapp_input_date_spinner layout, whose label, AppCompatSpinner, assistive text, error
 * text and icon views are inflated directly into a caller-supplied parent. The single inflate
 * method rejects a null parent and inflates the layout attached to it. It then calls bind on the
 * parent, so the binding's root is that parent rather than a view of its own. bind fails with a
 * NullPointerException naming the first of the five IDs it cannot find.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappInputDateSpinnerBinding {
  private final View rootView;

  public final ASAPPTextView dateLabel;

  /**
   * Declared with the fully qualified AppCompatSpinner name, the same class that the import brings
   * in and that bind casts to.
   */
  public final androidx.appcompat.widget.AppCompatSpinner dateSpinner;

  public final ASAPPTextView dateSpinnerAssistiveText;

  public final ASAPPTextView dateSpinnerErrorText;

  public final ImageView dateSpinnerIcon;

  private AsappInputDateSpinnerBinding(View rootView, ASAPPTextView dateLabel,
      androidx.appcompat.widget.AppCompatSpinner dateSpinner,
      ASAPPTextView dateSpinnerAssistiveText,
      ASAPPTextView dateSpinnerErrorText, ImageView dateSpinnerIcon) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.dateSpinner = dateSpinner;
    this.dateSpinnerAssistiveText = dateSpinnerAssistiveText;
    this.dateSpinnerErrorText = dateSpinnerErrorText;
    this.dateSpinnerIcon = dateSpinnerIcon;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when several views are missing the error names the earliest
   * one; for example, dateLabel is named before dateSpinner.
   */
  public static AsappInputDateSpinnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dateLabel;
      ASAPPTextView dateLabel = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.dateSpinner;
      AppCompatSpinner dateSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (dateSpinner == null) {
        break missingId;
      }

      id = R.id.dateSpinnerAssistiveText;
      ASAPPTextView dateSpinnerAssistiveText = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateSpinnerAssistiveText == null) {
        break missingId;
      }

      id = R.id.dateSpinnerErrorText;
      ASAPPTextView dateSpinnerErrorText = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateSpinnerErrorText == null) {
        break missingId;
      }

      id = R.id.dateSpinnerIcon;
      ImageView dateSpinnerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dateSpinnerIcon == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any containing view type works.
      return new AsappInputDateSpinnerBinding(rootView, dateLabel, dateSpinner,
          dateSpinnerAssistiveText, dateSpinnerErrorText, dateSpinnerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AsappInputDateSpinnerBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent immediately; bind below then searches parent for them.
    inflater.inflate(R.layout.asapp_input_date_spinner, parent);
    return bind(parent);
  }
}
