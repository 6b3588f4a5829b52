/*
 * Wraps the inflated document-reply row layout and exposes the same five views, with the same
 * types and names, as the document-message binding. inflate creates the view tree from the reply
 * layout and delegates to bind. bind checks btnImage, chat_item_container, detailTextView and
 * imageView in that order and stops at the first one it cannot find. The root LinearLayout doubles
 * as the container field, so getRoot() and container are one object.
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

public final class AsappListItemChatMessageDocReplyBinding implements ViewBinding {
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

  private AsappListItemChatMessageDocReplyBinding(@NonNull LinearLayout rootView,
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
  public static AsappListItemChatMessageDocReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatMessageDocReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the optional addView below does the attaching, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_message_doc_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatMessageDocReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // The block falls through to the return only when all four lookups succeed; any break skips
    // straight to the error path with id still set to the failing lookup.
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

      // The root view serves as container without a search, and the cast requires the reply
      // layout's root to be a LinearLayout.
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

      return new AsappListItemChatMessageDocReplyBinding((LinearLayout) rootView, btnImage,
          chatItemContainer, container, detailTextView, imageView);
    }
    // getResourceName converts the int ID to its full package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
