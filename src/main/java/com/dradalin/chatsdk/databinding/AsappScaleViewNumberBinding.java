/*
 * Binds a five-point number scale layout: a constraint-layout root holding five text views,
 * scaleOne to scaleFive. inflate produces the tree and hands it to bind, whose lookups must all
 * succeed before the constructor runs, so a finished binding never holds a null field.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappScaleViewNumberBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These ids, scale_one to scale_five, are also used by the star scale binding with ImageButton
   * fields; here the same ids must resolve to ASAPPTextView.
   */
  @NonNull
  public final ASAPPTextView scaleFive;

  @NonNull
  public final ASAPPTextView scaleFour;

  @NonNull
  public final ASAPPTextView scaleOne;

  @NonNull
  public final ASAPPTextView scaleThree;

  @NonNull
  public final ASAPPTextView scaleTwo;

  @NonNull
  public static AsappScaleViewNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappScaleViewNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation reads the number-scale layout resource; its root must be a ConstraintLayout or the
    // cast in bind fails.
    View root = inflater.inflate(R.layout.asapp_scale_view_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private AsappScaleViewNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ASAPPTextView scaleFive, @NonNull ASAPPTextView scaleFour,
      @NonNull ASAPPTextView scaleOne, @NonNull ASAPPTextView scaleThree,
      @NonNull ASAPPTextView scaleTwo) {
    this.rootView = rootView;
    this.scaleFive = scaleFive;
    this.scaleFour = scaleFour;
    this.scaleOne = scaleOne;
    this.scaleThree = scaleThree;
    this.scaleTwo = scaleTwo;
  }

  @NonNull
  public static AsappScaleViewNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run five, four, one, three, two, alphabetical by field name, so a missing
      // scale_five is reported ahead of any other missing point.
      id = R.id.scale_five;
      // The generic return is cast to ASAPPTextView on assignment, so a different widget under
      // this id throws ClassCastException instead of the missing-view exception.
      ASAPPTextView scaleFive = ViewBindings.findChildViewById(rootView, id);
      if (scaleFive == null) {
        break missingId;
      }

      id = R.id.scale_four;
      ASAPPTextView scaleFour = ViewBindings.findChildViewById(rootView, id);
      if (scaleFour == null) {
        break missingId;
      }

      id = R.id.scale_one;
      ASAPPTextView scaleOne = ViewBindings.findChildViewById(rootView, id);
      if (scaleOne == null) {
        break missingId;
      }

      id = R.id.scale_three;
      ASAPPTextView scaleThree = ViewBindings.findChildViewById(rootView, id);
      if (scaleThree == null) {
        break missingId;
      }

      id = R.id.scale_two;
      ASAPPTextView scaleTwo = ViewBindings.findChildViewById(rootView, id);
      if (scaleTwo == null) {
        break missingId;
      }

      return new AsappScaleViewNumberBinding((ConstraintLayout) rootView, scaleFive, scaleFour,
          scaleOne, scaleThree, scaleTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
