/*
 * Binds the chat instead fragment layout. It exposes a RecyclerView of channels, a header
 * TextView, a progress bar and the root ConstraintLayout. The root ConstraintLayout is exposed
 * both as getRoot() and as the container field. inflate creates the layout and hands it to bind.
 * bind looks up the three children by id and throws on the first one it cannot find.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;

public final class AsappChatInsteadFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView channels;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar progressBar;

  private AsappChatInsteadFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView channels, @NonNull ConstraintLayout container,
      @NonNull TextView header, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.channels = channels;
    this.container = container;
    this.header = header;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappChatInsteadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappChatInsteadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root. A true attachToParent
    // then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.asapp_chat_instead_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappChatInsteadFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run in the order channels, header, progressBar. The id of the lookup in progress is
    // kept in id, so a missing header reports header, and progressBar is not looked up.
    missingId: {
      id = R.id.channels;
      RecyclerView channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      // container is the root itself, so it needs no lookup and cannot be reported missing. A root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView and container refer to the same object.
      return new AsappChatInsteadFragmentBinding((ConstraintLayout) rootView, channels, container,
          header, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
