/*
 * Holds the views of one inflated message-button layout: a constraint-layout root with an action
 * text view, a divider and a progress bar. Both inflate methods end in bind, which is the only
 * place children are looked up, so a binding exists only when all three were found.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappMessageButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ASAPPTextView actionText;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Inflates with no parent, so the root's XML layout attributes get no parent to build layout
   * params from and the root stays detached.
   */
  @NonNull
  public static AsappMessageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappMessageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the parent only supplies layout params;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.asapp_message_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private AsappMessageButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ASAPPTextView actionText, @NonNull View divider, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.divider = divider;
    this.progressBar = progressBar;
  }

  @NonNull
  public static AsappMessageButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id naming the first missing view in the
    // order actionText, divider, progressBar.
    missingId: {
      id = R.id.actionText;
      ASAPPTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout.
      return new AsappMessageButtonBinding((ConstraintLayout) rootView, actionText, divider,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
