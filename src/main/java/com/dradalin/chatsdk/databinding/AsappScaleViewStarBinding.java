/*
 * Binds a five-star scale layout whose constraint-layout root holds five image buttons, scaleOne
 * to scaleFive. inflate builds the tree and passes it to bind; bind resolves each button by id and
 * returns a binding only when all five exist, otherwise it throws with the missing id's resource
 * name.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;

public final class AsappScaleViewStarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageButton, so the views under scale_one to scale_five in this layout must be image
   * buttons; a text view there would fail the cast in bind.
   */
  @NonNull
  public final ImageButton scaleFive;

  @NonNull
  public final ImageButton scaleFour;

  @NonNull
  public final ImageButton scaleOne;

  @NonNull
  public final ImageButton scaleThree;

  @NonNull
  public final ImageButton scaleTwo;

  /**
   * The one-argument form inflates with no parent and no attachment, so its caller must add
   * getRoot to a parent itself.
   */
  @NonNull
  public static AsappScaleViewStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappScaleViewStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asapp_scale_view_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private AsappScaleViewStarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton scaleFive, @NonNull ImageButton scaleFour,
      @NonNull ImageButton scaleOne, @NonNull ImageButton scaleThree,
      @NonNull ImageButton scaleTwo) {
    this.rootView = rootView;
    this.scaleFive = scaleFive;
    this.scaleFour = scaleFour;
    this.scaleOne = scaleOne;
    this.scaleThree = scaleThree;
    this.scaleTwo = scaleTwo;
  }

  @NonNull
  public static AsappScaleViewStarBinding bind(@NonNull View rootView) {
    int id;
    // A missing scale_five breaks out at once, leaving id as R.id.scale_five; the later four
    // lookups are skipped.
    missingId: {
      id = R.id.scale_five;
      ImageButton scaleFive = ViewBindings.findChildViewById(rootView, id);
      if (scaleFive == null) {
        break missingId;
      }

      id = R.id.scale_four;
      ImageButton scaleFour = ViewBindings.findChildViewById(rootView, id);
      if (scaleFour == null) {
        break missingId;
      }

      id = R.id.scale_one;
      ImageButton scaleOne = ViewBindings.findChildViewById(rootView, id);
      if (scaleOne == null) {
        break missingId;
      }

      id = R.id.scale_three;
      ImageButton scaleThree = ViewBindings.findChildViewById(rootView, id);
      if (scaleThree == null) {
        break missingId;
      }

      id = R.id.scale_two;
      ImageButton scaleTwo = ViewBindings.findChildViewById(rootView, id);
      if (scaleTwo == null) {
        break missingId;
      }

      // Argument order matches the constructor: five, four, one, three, two; all five share the
      // ImageButton type, so a swap compiles unnoticed.
      return new AsappScaleViewStarBinding((ConstraintLayout) rootView, scaleFive, scaleFour, scaleOne, scaleThree, scaleTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
