/*
 * Wraps the inflated document-message row layout so callers reach its button, text, image and the
 * two LinearLayouts through typed fields instead of repeated lookups. Both inflate overloads
 * inflate the layout and hand the root to bind, which resolves each required child by ID. If any
 * child is missing, bind throws with that view's resource name. The root must be a LinearLayout,
 * and it is exposed both by getRoot and by the container field.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPChatMessageImageView;
import com.dradalin.chatsdk.views.cui.ASAPPButton;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappListItemChatMessageDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ASAPPButton btnImage;

  @NonNull
  public final LinearLayout chatItemContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ASAPPTextView detailTextView;

  @NonNull
  public final ASAPPChatMessageImageView imageView;

  private AsappListItemChatMessageDocBinding(@NonNull LinearLayout rootView,
      @NonNull ASAPPButton btnImage, @NonNull LinearLayout chatItemContainer,
      @NonNull LinearLayout container, @NonNull ASAPPTextView detailTextView,
      @NonNull ASAPPChatMessageImageView imageView) {
    this.rootView = rootView;
    this.btnImage = btnImage;
    this.chatItemContainer = chatItemContainer;
    this.container = container;
    this.detailTextView = detailTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappListItemChatMessageDocBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and the row is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatMessageDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params; attaching
    // happens on the next lines instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_message_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatMessageDocBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming the first absent
    // view; for example, with btnImage present but chat_item_container absent, the error names
    // chat_item_container.
    missingId: {
      id = R.id.btnImage;
      ASAPPButton btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.chat_item_container;
      LinearLayout chatItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatItemContainer == null) {
        break missingId;
      }

      // Not looked up: container is the root itself, so a root of another type throws
      // ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailTextView;
      ASAPPTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ASAPPChatMessageImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new AsappListItemChatMessageDocBinding((LinearLayout) rootView, btnImage,
          chatItemContainer, container, detailTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
