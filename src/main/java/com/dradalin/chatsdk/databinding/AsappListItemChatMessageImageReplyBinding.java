/*
 * Wraps the inflated image-reply row layout and exposes the same three views as the image-message
 * binding. Inflation goes through inflate, which delegates to bind. bind takes the root
 * LinearLayout as container and then requires detailTextView and imageView. It throws a
 * NullPointerException naming the first ID it cannot find.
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
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappListItemChatMessageImageReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ASAPPTextView detailTextView;

  @NonNull
  public final ASAPPChatMessageImageView imageView;

  private AsappListItemChatMessageImageReplyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ASAPPTextView detailTextView,
      @NonNull ASAPPChatMessageImageView imageView) {
    this.rootView = rootView;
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
  public static AsappListItemChatMessageImageReplyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatMessageImageReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root parent-suited layout params
    // without adding it; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_message_image_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatMessageImageReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    missingId: {
      // The root is reused as container; a root that is not a LinearLayout fails this cast before
      // any lookup.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run in this order, so a layout missing both views reports detailTextView.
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

      return new AsappListItemChatMessageImageReplyBinding((LinearLayout) rootView, container,
          detailTextView, imageView);
    }
    // id still holds the ID of the failed lookup, and getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
