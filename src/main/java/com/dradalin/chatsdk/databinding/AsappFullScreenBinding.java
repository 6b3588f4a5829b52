/*
 * Binds the asapp_full_screen layout to typed fields: a ConstraintLayout root with a title, body,
 * image, guideline and an included action button. The inflate overloads inflate the layout and
 * hand its root to bind. bind looks up each child by ID in turn, binds the included button through
 * AsappButtonBinding, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappFullScreenBinding {
  private final ConstraintLayout rootView;

  public final AsappButtonBinding actionContainer;

  public final ASAPPTextView body;

  /**
   * Refers to the same view that getRoot returns.
   */
  public final ConstraintLayout fullScreenContainer;

  public final Guideline guideline;

  public final ImageView image;

  public final ASAPPTextView title;

  private AsappFullScreenBinding(ConstraintLayout rootView, AsappButtonBinding actionContainer,
      ASAPPTextView body, ConstraintLayout fullScreenContainer, Guideline guideline,
      ImageView image, ASAPPTextView title) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.body = body;
    this.fullScreenContainer = fullScreenContainer;
    this.guideline = guideline;
    this.image = image;
    this.title = title;
  }

  public static AsappFullScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AsappFullScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachment is requested, addView does it, so bind still gets the
    // layout root.
    View root = inflater.inflate(R.layout.asapp_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappFullScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.actionContainer;
      View actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }
      // Built only after the container is confirmed present. An exception inside the nested bind
      // propagates before body, guideline, image and title are checked.
      AsappButtonBinding binding_actionContainer = AsappButtonBinding.bind(actionContainer);

      id = R.id.body;
      ASAPPTextView body = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // The root doubles as the container, so there is no ID lookup. A rootView that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout fullScreenContainer = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      ASAPPTextView title = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AsappFullScreenBinding((ConstraintLayout) rootView, binding_actionContainer, body,
          fullScreenContainer, guideline, image, title);
    }
    // id still names the lookup that broke out. For example, if the image view is absent, id is
    // R.id.image and the message points at that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
