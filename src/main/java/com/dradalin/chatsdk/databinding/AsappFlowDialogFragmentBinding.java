/*
 * Binds the asapp_flow_dialog_fragment layout, rooted at a RelativeLayout, to typed fields for its
 * title bar, component view, progress bar and failure panel. Two of the fields are nested
 * AsappButtonBinding instances built from included button containers, so binding this layout also
 * binds theirs. bind checks the children in declaration order and throws a NullPointerException
 * naming the first ID it cannot find. The inflate overloads only inflate the layout and call bind.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;
import com.dradalin.chatsdk.views.cui.ComponentView;

public final class AsappFlowDialogFragmentBinding {
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included cancel button view, not a plain View.
   */
  public final AsappButtonBinding cancelButtonContainer;

  public final ImageButton closeButton;

  public final ComponentView componentView;

  /**
   * Same object as the root view, not a separate child.
   */
  public final RelativeLayout componentViewContainer;

  public final LinearLayout failureContainer;

  public final ASAPPTextView failureTextMessage;

  public final ASAPPTextView failureTitle;

  public final ProgressBar progressBar;

  public final AsappButtonBinding reloadButtonContainer;

  public final ASAPPTextView title;

  public final LinearLayout titleContainer;

  public final View titleDivider;

  /**
   * Private; its only caller is bind, after it has found every child.
   */
  private AsappFlowDialogFragmentBinding(RelativeLayout rootView,
      AsappButtonBinding cancelButtonContainer, ImageButton closeButton,
      ComponentView componentView, RelativeLayout componentViewContainer,
      LinearLayout failureContainer, ASAPPTextView failureTextMessage, ASAPPTextView failureTitle,
      ProgressBar progressBar, AsappButtonBinding reloadButtonContainer, ASAPPTextView title,
      LinearLayout titleContainer, View titleDivider) {
    this.rootView = rootView;
    this.cancelButtonContainer = cancelButtonContainer;
    this.closeButton = closeButton;
    this.componentView = componentView;
    this.componentViewContainer = componentViewContainer;
    this.failureContainer = failureContainer;
    this.failureTextMessage = failureTextMessage;
    this.failureTitle = failureTitle;
    this.progressBar = progressBar;
    this.reloadButtonContainer = reloadButtonContainer;
    this.title = title;
    this.titleContainer = titleContainer;
    this.titleDivider = titleDivider;
  }

  public static AsappFlowDialogFragmentBinding inflate(LayoutInflater inflater) {
    // With no parent, the result is not attached, and the layout params declared on the XML root
    // are not applied.
    return inflate(inflater, null, false);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AsappFlowDialogFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled afterwards by addView, so the returned binding is always bound to
    // the inflated root rather than to parent.
    View root = inflater.inflate(R.layout.asapp_flow_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappFlowDialogFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButtonContainer;
      // The container is first looked up as a plain View. If it is missing, the error reports its
      // own ID before any nested binding is attempted.
      View cancelButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonContainer == null) {
        break missingId;
      }
      // Any exception from AsappButtonBinding.bind propagates from here, before the remaining
      // views of this layout are looked up.
      AsappButtonBinding binding_cancelButtonContainer = AsappButtonBinding.bind(cancelButtonContainer);

      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.componentView;
      ComponentView componentView = (ComponentView) ViewBindings.findChildViewById(rootView, id);
      if (componentView == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself. If rootView is not a
      // RelativeLayout, this cast raises ClassCastException here, before the remaining lookups.
      RelativeLayout componentViewContainer = (RelativeLayout) rootView;

      id = R.id.failureContainer;
      LinearLayout failureContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (failureContainer == null) {
        break missingId;
      }

      id = R.id.failureTextMessage;
      ASAPPTextView failureTextMessage = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (failureTextMessage == null) {
        break missingId;
      }

      id = R.id.failureTitle;
      ASAPPTextView failureTitle = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (failureTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButtonContainer;
      // Same two-step pattern as the cancel button: check that the container exists, then bind its
      // included button layout.
      View reloadButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (reloadButtonContainer == null) {
        break missingId;
      }
      AsappButtonBinding binding_reloadButtonContainer = AsappButtonBinding.bind(reloadButtonContainer);

      id = R.id.title;
      ASAPPTextView title = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      return new AsappFlowDialogFragmentBinding((RelativeLayout) rootView, binding_cancelButtonContainer,
          closeButton, componentView, componentViewContainer, failureContainer, failureTextMessage,
          failureTitle, progressBar, binding_reloadButtonContainer, title, titleContainer,
          titleDivider);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    // getResourceName turns that ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
