/*
 * Gives typed access to the views of the asapp_toolbar layout, whose root must be an AppBarLayout.
 * inflate builds the view tree without attaching it, optionally adds it to a parent, then hands
 * the root to bind. bind looks up four children by id and casts the root itself for both rootView
 * and toolbarContainer, so those two fields are the same object.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class AsappToolbarBinding {
  /**
   * Typed as AppBarLayout because bind casts the root; a root of any other type raises
   * ClassCastException in bind.
   */
  private final AppBarLayout rootView;

  public final LinearLayout titleIconContainer;

  public final Toolbar toolbar;

  public final AppBarLayout toolbarContainer;

  public final ImageView toolbarIcon;

  public final ASAPPTextView toolbarTitle;

  private AsappToolbarBinding(AppBarLayout rootView,
      LinearLayout titleIconContainer, Toolbar toolbar,
      AppBarLayout toolbarContainer, ImageView toolbarIcon,
      ASAPPTextView toolbarTitle) {
    this.rootView = rootView;
    this.titleIconContainer = titleIconContainer;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarIcon = toolbarIcon;
    this.toolbarTitle = toolbarTitle;
  }

  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent and is attached nowhere.
   */
  public static AsappToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AsappToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout params be built for that parent,
    // while adding is left to the explicit addView below; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.asapp_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappToolbarBinding bind(View rootView) {
    // Resolves each required child view in order; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.titleIconContainer;
      LinearLayout titleIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleIconContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The container is the root itself rather than a child lookup, so it cannot be missing and
      // sets no id; a non-AppBarLayout root fails with ClassCastException at this cast.
      AppBarLayout toolbarContainer = (AppBarLayout) rootView;

      id = R.id.toolbarIcon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      ASAPPTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AsappToolbarBinding((AppBarLayout) rootView, titleIconContainer, toolbar,
          toolbarContainer, toolbarIcon, toolbarTitle);
    }
    // id holds the last id tried, so the message names the first of the four children that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
