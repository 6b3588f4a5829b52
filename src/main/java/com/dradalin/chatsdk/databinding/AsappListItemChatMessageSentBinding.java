/*
 * Wraps the inflated sent-message row layout and exposes the indicator view, the two layouts and
 * the two text views as typed fields. Its root is a ConstraintLayout, and unlike the other row
 * bindings, container is a separate child found by its own ID rather than the root. inflate builds
 * the tree and calls bind. bind resolves five children in a fixed order and throws with the
 * resource name of the first one missing.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPSnugTextView;
import com.dradalin.chatsdk.views.chat.MaxWidthLinearLayout;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappListItemChatMessageSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no behaviour beyond the View API is available through this field.
   */
  @NonNull
  public final View chatMessageSentBlinky;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ASAPPTextView detailTextView;

  @NonNull
  public final MaxWidthLinearLayout messageBubbleContainer;

  @NonNull
  public final ASAPPSnugTextView textView;

  private AsappListItemChatMessageSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View chatMessageSentBlinky, @NonNull LinearLayout container,
      @NonNull ASAPPTextView detailTextView,
      @NonNull MaxWidthLinearLayout messageBubbleContainer,
      @NonNull ASAPPSnugTextView textView) {
    this.rootView = rootView;
    this.chatMessageSentBlinky = chatMessageSentBlinky;
    this.container = container;
    this.detailTextView = detailTextView;
    this.messageBubbleContainer = messageBubbleContainer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappListItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the addView below attaches only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_message_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatMessageSentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.chat_message_sent_blinky;
      View chatMessageSentBlinky = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageSentBlinky == null) {
        break missingId;
      }

      // Here container is looked up like any other child, so a layout lacking an element with this
      // ID fails bind even though the root exists.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      ASAPPTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      // The declared MaxWidthLinearLayout type is bound through the generic return type of
      // findChildViewById, so a view of another class under this ID would fail with a
      // ClassCastException on assignment.
      id = R.id.messageBubbleContainer;
      MaxWidthLinearLayout messageBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageBubbleContainer == null) {
        break missingId;
      }

      id = R.id.textView;
      ASAPPSnugTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the five found views are passed in the
      // constructor's parameter order.
      return new AsappListItemChatMessageSentBinding((ConstraintLayout) rootView,
          chatMessageSentBlinky, container, detailTextView, messageBubbleContainer, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
