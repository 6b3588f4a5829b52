/*
 * Binds the image viewer layout, whose RelativeLayout root holds a PhotoView. bind needs only one
 * lookup, so it checks that result directly instead of using a labeled block. The rootView field
 * and asappActivityFullScreenImage end up referring to the same root view.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.lib.photoview.PhotoView;

public final class AsappActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; the layout's root is exposed under this name as well.
   */
  @NonNull
  public final RelativeLayout asappActivityFullScreenImage;

  @NonNull
  public final PhotoView imageView;

  private AsappActivityImageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout asappActivityFullScreenImage, @NonNull PhotoView imageView) {
    this.rootView = rootView;
    this.asappActivityFullScreenImage = asappActivityFullScreenImage;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root that bind expects; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappActivityImageViewerBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before imageView is checked.
    RelativeLayout asappActivityFullScreenImage = (RelativeLayout) rootView;

    int id = R.id.imageView;
    PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      // A missing imageView is reported by its full resource name, so the message identifies the
      // absent view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AsappActivityImageViewerBinding((RelativeLayout) rootView,
        asappActivityFullScreenImage, imageView);
  }
}
