/*
 * Binds the asapp_list_item_chat_inline_form layout, a RelativeLayout root around one
 * ComponentView, to typed fields. The inflate overloads inflate the layout and call bind. bind
 * finds the ComponentView by ID and, if it is missing, throws a NullPointerException naming that
 * ID.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ComponentView;

public final class AsappListItemChatInlineFormBinding {
  private final RelativeLayout rootView;

  public final ComponentView componentView;

  /**
   * Same view as the root, exposed under a second name.
   */
  public final RelativeLayout container;

  private AsappListItemChatInlineFormBinding(RelativeLayout rootView, ComponentView componentView,
      RelativeLayout container) {
    this.rootView = rootView;
    this.componentView = componentView;
    this.container = container;
  }

  public static AsappListItemChatInlineFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AsappListItemChatInlineFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView handles attachment when asked, so bind always receives
    // the inflated root.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_inline_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappListItemChatInlineFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.componentView;
      ComponentView componentView = (ComponentView) ViewBindings.findChildViewById(rootView, id);
      if (componentView == null) {
        break missingId;
      }

      // Taken from the root without a lookup; a rootView that is not a RelativeLayout raises
      // ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AsappListItemChatInlineFormBinding((RelativeLayout) rootView, componentView,
          container);
    }
    // Reached only when the ComponentView lookup returns null, so id always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
