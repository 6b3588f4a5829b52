/*
 * Binds the details screen layout: a fragment container, the toolbar subtree and a separator under
 * a ConstraintLayout root. inflate creates the views and calls bind. bind finds each required
 * child by id and throws a NullPointerException naming the first one that is absent. Otherwise the
 * private constructor stores all of them in final fields.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;

public final class AsappActivityDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Nested binding produced by AsappToolbarBinding.bind from the view with id toolbarContainer,
   * not that view itself.
   */
  @NonNull
  public final AsappToolbarBinding toolbarContainer;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  private final ConstraintLayout rootView;

  private AsappActivityDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull AsappToolbarBinding toolbarContainer,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarContainer = toolbarContainer;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind expects; a given parent still
    // supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.asapp_activity_details, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappActivityDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name after the block.
    int id;
    missingId: {
      // The field fragmentContainer maps to the id fragment_container; the id constant is what has
      // to match the layout.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      AsappToolbarBinding binding_toolbarContainer = AsappToolbarBinding.bind(toolbarContainer);

      id = R.id.toolbarSeparator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException, after all lookups have succeeded.
      return new AsappActivityDetailsBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_toolbarContainer, toolbarSeparator);
    }
    // id holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
