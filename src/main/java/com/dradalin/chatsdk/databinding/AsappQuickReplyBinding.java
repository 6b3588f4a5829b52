/*
 * Binds a single quick-reply item layout whose frame-layout root holds one snug text view, exposed
 * as quickReplyItem. inflate hands the new view to bind, which returns a binding only when the
 * item view is found.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPSnugTextView;

public final class AsappQuickReplyBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ASAPPSnugTextView quickReplyItem;

  @NonNull
  public static AsappQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.asapp_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private AsappQuickReplyBinding(@NonNull FrameLayout rootView,
      @NonNull ASAPPSnugTextView quickReplyItem) {
    this.rootView = rootView;
    this.quickReplyItem = quickReplyItem;
  }

  @NonNull
  public static AsappQuickReplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id resource is named quick_reply_item while the field is quickReplyItem, so the
      // exception message shows the underscore form.
      id = R.id.quick_reply_item;
      ASAPPSnugTextView quickReplyItem = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyItem == null) {
        break missingId;
      }

      // With one lookup there is no ordering to consider; the cast throws ClassCastException when
      // rootView is not a FrameLayout.
      return new AsappQuickReplyBinding((FrameLayout) rootView, quickReplyItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
