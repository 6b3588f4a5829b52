/*
 * Binds a layout whose root is itself the error-label text view, so no child lookup is needed and
 * both rootView and scaleErrorLabel refer to the same object.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dradalin.chatsdk.R;

public final class AsappScaleViewErrorLabelBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView scaleErrorLabel;

  @NonNull
  public static AsappScaleViewErrorLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappScaleViewErrorLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asapp_scale_view_error_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  private AsappScaleViewErrorLabelBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView scaleErrorLabel) {
    this.rootView = rootView;
    this.scaleErrorLabel = scaleErrorLabel;
  }

  @NonNull
  public static AsappScaleViewErrorLabelBinding bind(@NonNull View rootView) {
    // The explicit check throws NullPointerException with message rootView for a null argument
    // despite the NonNull annotation, before the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here, so the constructor
    // is never reached.
    AppCompatTextView scaleErrorLabel = (AppCompatTextView) rootView;

    return new AsappScaleViewErrorLabelBinding((AppCompatTextView) rootView, scaleErrorLabel);
  }
}
