/*
 * Binds an eleven-point scale layout: a constraint-layout root with a drag-layer view and eleven
 * text views for scale points zero through ten. inflate creates the tree and passes it to bind,
 * which looks up all twelve children and constructs the binding only when each is found; getRoot
 * returns the cast root.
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

public final class AsappScaleViewNrs11Binding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View dragLayer;

  /**
   * The eleven scale fields, scaleZero to scaleTen, are listed alphabetically by name rather than
   * numerically, and the constructor and bind keep that same order.
   */
  @NonNull
  public final ASAPPTextView scaleEight;

  @NonNull
  public final ASAPPTextView scaleFive;

  @NonNull
  public final ASAPPTextView scaleFour;

  @NonNull
  public final ASAPPTextView scaleNine;

  @NonNull
  public final ASAPPTextView scaleOne;

  @NonNull
  public final ASAPPTextView scaleSeven;

  @NonNull
  public final ASAPPTextView scaleSix;

  @NonNull
  public final ASAPPTextView scaleTen;

  @NonNull
  public final ASAPPTextView scaleThree;

  @NonNull
  public final ASAPPTextView scaleTwo;

  @NonNull
  public final ASAPPTextView scaleZero;

  @NonNull
  public static AsappScaleViewNrs11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappScaleViewNrs11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type for the root; with
    // a null parent the root's XML layout attributes are not applied.
    View root = inflater.inflate(R.layout.asapp_scale_view_nrs11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every scale argument is an ASAPPTextView, so reordering parameters here or at the call in bind
   * compiles but assigns views to the wrong fields.
   */
  private AsappScaleViewNrs11Binding(@NonNull ConstraintLayout rootView, @NonNull View dragLayer,
      @NonNull ASAPPTextView scaleEight, @NonNull ASAPPTextView scaleFive,
      @NonNull ASAPPTextView scaleFour, @NonNull ASAPPTextView scaleNine,
      @NonNull ASAPPTextView scaleOne, @NonNull ASAPPTextView scaleSeven,
      @NonNull ASAPPTextView scaleSix, @NonNull ASAPPTextView scaleTen,
      @NonNull ASAPPTextView scaleThree, @NonNull ASAPPTextView scaleTwo,
      @NonNull ASAPPTextView scaleZero) {
    this.rootView = rootView;
    this.dragLayer = dragLayer;
    this.scaleEight = scaleEight;
    this.scaleFive = scaleFive;
    this.scaleFour = scaleFour;
    this.scaleNine = scaleNine;
    this.scaleOne = scaleOne;
    this.scaleSeven = scaleSeven;
    this.scaleSix = scaleSix;
    this.scaleTen = scaleTen;
    this.scaleThree = scaleThree;
    this.scaleTwo = scaleTwo;
    this.scaleZero = scaleZero;
  }

  @NonNull
  public static AsappScaleViewNrs11Binding bind(@NonNull View rootView) {
    int id;
    // If rootView is not a ViewGroup, findChildViewById returns null for the first lookup, so the
    // exception names dragLayer.
    missingId: {
      id = R.id.dragLayer;
      View dragLayer = ViewBindings.findChildViewById(rootView, id);
      if (dragLayer == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order, so when several are missing the one reported is the
      // first in that order: with scale_two and scale_three both absent, scale_three is named.
      id = R.id.scale_eight;
      ASAPPTextView scaleEight = ViewBindings.findChildViewById(rootView, id);
      if (scaleEight == null) {
        break missingId;
      }

      id = R.id.scale_five;
      ASAPPTextView scaleFive = ViewBindings.findChildViewById(rootView, id);
      if (scaleFive == null) {
        break missingId;
      }

      id = R.id.scale_four;
      ASAPPTextView scaleFour = ViewBindings.findChildViewById(rootView, id);
      if (scaleFour == null) {
        break missingId;
      }

      id = R.id.scale_nine;
      ASAPPTextView scaleNine = ViewBindings.findChildViewById(rootView, id);
      if (scaleNine == null) {
        break missingId;
      }

      id = R.id.scale_one;
      ASAPPTextView scaleOne = ViewBindings.findChildViewById(rootView, id);
      if (scaleOne == null) {
        break missingId;
      }

      id = R.id.scale_seven;
      ASAPPTextView scaleSeven = ViewBindings.findChildViewById(rootView, id);
      if (scaleSeven == null) {
        break missingId;
      }

      id = R.id.scale_six;
      ASAPPTextView scaleSix = ViewBindings.findChildViewById(rootView, id);
      if (scaleSix == null) {
        break missingId;
      }

      id = R.id.scale_ten;
      ASAPPTextView scaleTen = ViewBindings.findChildViewById(rootView, id);
      if (scaleTen == null) {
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

      id = R.id.scale_zero;
      ASAPPTextView scaleZero = ViewBindings.findChildViewById(rootView, id);
      if (scaleZero == null) {
        break missingId;
      }

      // Reaching this line means all twelve lookups succeeded; the ConstraintLayout cast is the
      // last check that can fail.
      return new AsappScaleViewNrs11Binding((ConstraintLayout) rootView, dragLayer, scaleEight,
          scaleFive, scaleFour, scaleNine, scaleOne, scaleSeven, scaleSix, scaleTen, scaleThree,
          scaleTwo, scaleZero);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
