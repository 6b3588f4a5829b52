/*
 * Wraps the inflated section-header layout, exposing a single text view and the root
 * RelativeLayout. inflate inflates the layout and calls bind. bind reuses the root as container,
 * needs only textView, and throws with its resource name when it is absent.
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
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappListItemChatSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ASAPPTextView textView;

  private AsappListItemChatSectionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ASAPPTextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappListItemChatSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the header root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatSectionHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    missingId: {
      // container is the root itself cast to RelativeLayout, so getRoot() and container return the
      // same view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.textView;
      // The only required lookup; when it fails, id already holds R.id.textView for the error
      // below.
      ASAPPTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new AsappListItemChatSectionHeaderBinding((RelativeLayout) rootView, container,
          textView);
    }
    // getResourceName maps the int ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
