/*
 * Binds the chat debug view layout. It holds a ConstraintLayout container and five ASAPPTextView
 * fields that the code names for auth, conversation, event, socket and UI state. inflate creates
 * the layout and passes its root to bind. bind resolves all six children by id and fails fast with
 * a NullPointerException on the first one that is absent. After the private constructor runs, the
 * references never change, so a caller that updates these text views works on the views captured
 * at bind time.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappChatDebugViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ASAPPTextView debugDebugAuthState;

  @NonNull
  public final ConstraintLayout debugDebugContainer;

  @NonNull
  public final ASAPPTextView debugDebugConversationState;

  @NonNull
  public final ASAPPTextView debugDebugEvent;

  @NonNull
  public final ASAPPTextView debugDebugSocketState;

  @NonNull
  public final ASAPPTextView debugDebugUiState;

  private AsappChatDebugViewBinding(@NonNull FrameLayout rootView,
      @NonNull ASAPPTextView debugDebugAuthState,
      @NonNull ConstraintLayout debugDebugContainer,
      @NonNull ASAPPTextView debugDebugConversationState,
      @NonNull ASAPPTextView debugDebugEvent, @NonNull ASAPPTextView debugDebugSocketState,
      @NonNull ASAPPTextView debugDebugUiState) {
    this.rootView = rootView;
    this.debugDebugAuthState = debugDebugAuthState;
    this.debugDebugContainer = debugDebugContainer;
    this.debugDebugConversationState = debugDebugConversationState;
    this.debugDebugEvent = debugDebugEvent;
    this.debugDebugSocketState = debugDebugSocketState;
    this.debugDebugUiState = debugDebugUiState;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappChatDebugViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappChatDebugViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned root as the layout's top view while still letting
    // parent supply layout parameters. Adding to the parent is a separate step, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.asapp_chat_debug_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappChatDebugViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Six lookups run in declaration order, and each one first records its id. If the first five
    // succeed and debugDebugUiState is missing, the loop exits with id equal to
    // R.id.debugDebugUiState, and the message reports that name. If a later view is absent and an
    // earlier one is too, only the earlier one is reported.
    missingId: {
      id = R.id.debugDebugAuthState;
      ASAPPTextView debugDebugAuthState = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugAuthState == null) {
        break missingId;
      }

      id = R.id.debugDebugContainer;
      ConstraintLayout debugDebugContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugContainer == null) {
        break missingId;
      }

      id = R.id.debugDebugConversationState;
      ASAPPTextView debugDebugConversationState = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugConversationState == null) {
        break missingId;
      }

      id = R.id.debugDebugEvent;
      ASAPPTextView debugDebugEvent = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugEvent == null) {
        break missingId;
      }

      id = R.id.debugDebugSocketState;
      ASAPPTextView debugDebugSocketState = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugSocketState == null) {
        break missingId;
      }

      id = R.id.debugDebugUiState;
      ASAPPTextView debugDebugUiState = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugUiState == null) {
        break missingId;
      }

      // The root view is cast to FrameLayout. Binding a view of any other type throws
      // ClassCastException even when all six children exist.
      return new AsappChatDebugViewBinding((FrameLayout) rootView, debugDebugAuthState,
          debugDebugContainer, debugDebugConversationState, debugDebugEvent, debugDebugSocketState,
          debugDebugUiState);
    }
    // Converts the recorded id to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
