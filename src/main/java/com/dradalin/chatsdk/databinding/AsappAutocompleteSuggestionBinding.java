/*
 * Binds one autocomplete suggestion row: a LinearLayout root holding a divider view and a text
 * view. inflate only creates the row and delegates to bind. bind looks up the divider first and
 * then the text. It either returns a binding holding both or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappAutocompleteSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ASAPPTextView text;

  private AsappAutocompleteSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ASAPPTextView text) {
    this.rootView = rootView;
    this.divider = divider;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappAutocompleteSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappAutocompleteSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root because attach is false here; attaching is then done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_autocomplete_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappAutocompleteSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name after the block.
    int id;
    // A missing view breaks to the error path below, and id then names the view that was not
    // found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text;
      ASAPPTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a row whose root is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new AsappAutocompleteSuggestionBinding((LinearLayout) rootView, divider, text);
    }
    // If the divider is absent, the text lookup never runs, so only the divider's name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
