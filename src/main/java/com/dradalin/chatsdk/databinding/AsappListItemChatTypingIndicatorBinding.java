/*
 * Wraps the inflated typing-indicator row, exposing the root RelativeLayout as container and the
 * TypingIndicatorView inside it. inflate creates the layout and passes its root to bind. bind
 * requires only the typingIndicator child and reports its resource name if absent.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.TypingIndicatorView;

public final class AsappListItemChatTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TypingIndicatorView typingIndicator;

  private AsappListItemChatTypingIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TypingIndicatorView typingIndicator) {
    this.rootView = rootView;
    this.container = container;
    this.typingIndicator = typingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappListItemChatTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params come from a parent and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are derived from parent if given; the actual attach is the separate addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_typing_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatTypingIndicatorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    missingId: {
      // container is the same object as the root, cast to RelativeLayout; any other root type
      // throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.typingIndicator;
      // This is the only searched view; if absent, id is already R.id.typingIndicator when the
      // block is left.
      TypingIndicatorView typingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicator == null) {
        break missingId;
      }

      return new AsappListItemChatTypingIndicatorBinding((RelativeLayout) rootView, container,
          typingIndicator);
    }
    // Converts the failing ID into its full resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
