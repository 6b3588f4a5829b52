/*
 * Binds the button layout, a FrameLayout root holding a button and a progress bar. It is used
 * standalone through inflate and also nested, since the confirmation dialog binding passes each of
 * its button container views to bind here. bind requires both children and throws a
 * NullPointerException naming the first absent id.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPButton;

public final class AsappButtonBinding implements ViewBinding {
  @NonNull
  public final ASAPPButton button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  private final FrameLayout rootView;

  private AsappButtonBinding(@NonNull FrameLayout rootView, @NonNull ASAPPButton button,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the button's own root for bind; a non-null parent is
    // needed only when attaching.
    View root = inflater.inflate(R.layout.asapp_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name after the block.
    int id;
    // button is checked before progressBar, so when both are missing the error names button.
    missingId: {
      id = R.id.button;
      ASAPPButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast comes last, so a container that is not a FrameLayout passes both lookups and
      // then fails with ClassCastException. This also applies when another binding calls bind on
      // an included container view.
      return new AsappButtonBinding((FrameLayout) rootView, button, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
