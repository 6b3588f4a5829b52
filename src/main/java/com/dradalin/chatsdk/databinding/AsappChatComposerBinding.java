/*
 * Binds the chat composer layout and exposes typed references to its two image buttons, its
 * ASAPPEditText input and its divider. inflate builds the view tree and bind resolves the
 * children. bind checks each child in turn and either returns a finished binding or throws, naming
 * the first child it could not find.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPEditText;

public final class AsappChatComposerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton chatImageButton;

  @NonNull
  public final ImageButton chatSendButton;

  @NonNull
  public final ASAPPEditText chatTextInput;

  @NonNull
  public final View divider;

  private AsappChatComposerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton chatImageButton, @NonNull ImageButton chatSendButton,
      @NonNull ASAPPEditText chatTextInput, @NonNull View divider) {
    this.rootView = rootView;
    this.chatImageButton = chatImageButton;
    this.chatSendButton = chatSendButton;
    this.chatTextInput = chatTextInput;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappChatComposerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappChatComposerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that root is the layout's own root view. When
    // attachToParent is true it is added on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_chat_composer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappChatComposerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Runs the four lookups in a fixed order and breaks at the first null. If chatSendButton is
    // missing, id is left as R.id.chatSendButton, and chatTextInput and divider are not searched.
    missingId: {
      id = R.id.chatImageButton;
      ImageButton chatImageButton = ViewBindings.findChildViewById(rootView, id);
      if (chatImageButton == null) {
        break missingId;
      }

      id = R.id.chatSendButton;
      ImageButton chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      id = R.id.chatTextInput;
      ASAPPEditText chatTextInput = ViewBindings.findChildViewById(rootView, id);
      if (chatTextInput == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException before any
      // binding is returned.
      return new AsappChatComposerBinding((ConstraintLayout) rootView, chatImageButton,
          chatSendButton, chatTextInput, divider);
    }
    // Only reached after a break. It reports the resource name of the id that was left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
