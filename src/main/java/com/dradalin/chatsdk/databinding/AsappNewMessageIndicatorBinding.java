/*
 * Binds the new-message indicator layout, a constraint-layout root with an icon image and a snug
 * text label, to final fields. inflate builds the view tree from the layout resource and hands it
 * to bind, which checks both children and builds the binding only when both are present.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPSnugTextView;

public final class AsappNewMessageIndicatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newMessageIcon;

  @NonNull
  public final ASAPPSnugTextView newMessageLabel;

  @NonNull
  public static AsappNewMessageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappNewMessageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so it is added at most once; addView then appends it as the
    // parent's last child.
    View root = inflater.inflate(R.layout.asapp_new_message_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private AsappNewMessageIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newMessageIcon, @NonNull ASAPPSnugTextView newMessageLabel) {
    this.rootView = rootView;
    this.newMessageIcon = newMessageIcon;
    this.newMessageLabel = newMessageLabel;
  }

  @NonNull
  public static AsappNewMessageIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // If newMessageIcon is missing, the label is never searched and the exception names the icon's
    // id.
    missingId: {
      id = R.id.newMessageIcon;
      ImageView newMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (newMessageIcon == null) {
        break missingId;
      }

      id = R.id.newMessageLabel;
      ASAPPSnugTextView newMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (newMessageLabel == null) {
        break missingId;
      }

      return new AsappNewMessageIndicatorBinding((ConstraintLayout) rootView, newMessageIcon,
          newMessageLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name for the
    // message, e.g. entry newMessageIcon when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
