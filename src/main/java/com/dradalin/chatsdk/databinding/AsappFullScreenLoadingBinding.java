/*
 * Binds the asapp_full_screen_loading layout, a LinearLayout root holding a progress spinner, to
 * typed fields. The inflate overloads inflate it and call bind. bind needs only one child lookup
 * and throws a NullPointerException with that ID's name when the spinner is missing.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradalin.chatsdk.R;

public final class AsappFullScreenLoadingBinding {
  private final LinearLayout rootView;

  /**
   * Same view as the root returned by getRoot.
   */
  public final LinearLayout fullScreenContainer;

  public final ProgressBar loadingSpinnerView;

  private AsappFullScreenLoadingBinding(LinearLayout rootView, LinearLayout fullScreenContainer,
      ProgressBar loadingSpinnerView) {
    this.rootView = rootView;
    this.fullScreenContainer = fullScreenContainer;
    this.loadingSpinnerView = loadingSpinnerView;
  }

  public static AsappFullScreenLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static AsappFullScreenLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.asapp_full_screen_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappFullScreenLoadingBinding bind(View rootView) {
    int id;
    missingId: {
      // The root itself is the container, so no lookup happens; a non-LinearLayout rootView raises
      // ClassCastException here. The only break comes after id is set by the spinner lookup, so
      // the error path always has a defined id.
      LinearLayout fullScreenContainer = (LinearLayout) rootView;

      id = R.id.loadingSpinnerView;
      ProgressBar loadingSpinnerView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerView == null) {
        break missingId;
      }

      return new AsappFullScreenLoadingBinding((LinearLayout) rootView, fullScreenContainer,
          loadingSpinnerView);
    }
    // Converts the spinner's numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
