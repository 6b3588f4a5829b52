/*
 * Binds the drawer layout. Its root LinearLayout is exposed both as getRoot() and as
 * drawerContainer, and a nested drawerTitleContainer is looked up by id. inflate creates the
 * layout and bind builds the binding or throws if the title container is absent.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;

public final class AsappDrawerLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerContainer;

  @NonNull
  public final LinearLayout drawerTitleContainer;

  private AsappDrawerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerContainer, @NonNull LinearLayout drawerTitleContainer) {
    this.rootView = rootView;
    this.drawerContainer = drawerContainer;
    this.drawerTitleContainer = drawerTitleContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the layout's own view. The addView that follows needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.asapp_drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappDrawerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      // drawerContainer is the root itself, cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout drawerContainer = (LinearLayout) rootView;

      // This is the only lookup, so any failure reports drawerTitleContainer.
      id = R.id.drawerTitleContainer;
      LinearLayout drawerTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerTitleContainer == null) {
        break missingId;
      }

      // The same LinearLayout is passed as both rootView and drawerContainer.
      return new AsappDrawerLayoutBinding((LinearLayout) rootView, drawerContainer,
          drawerTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
