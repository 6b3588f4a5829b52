/*
 * Gives typed access to the seven views of the asapp_text_input layout. inflate adds the layout's
 * content straight into the caller's parent and then binds that parent, so getRoot returns the
 * parent and not a new view. bind looks up each child by id under the given root and fills the
 * final fields once through the private constructor. If any child is absent, bind throws
 * NullPointerException instead of returning a partly filled binding.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPEditText;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappTextInputBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the caller's parent, which also
   * holds any other children that parent already had.
   */
  private final View rootView;

  public final ASAPPTextView maskedText;

  public final ASAPPEditText textInput;

  public final ASAPPTextView textInputAssistiveText;

  public final ConstraintLayout textInputContainer;

  public final ImageView textInputErrorIcon;

  public final ASAPPTextView textInputErrorText;

  public final ASAPPTextView textInputLabel;

  private AsappTextInputBinding(View rootView, ASAPPTextView maskedText,
      ASAPPEditText textInput, ASAPPTextView textInputAssistiveText,
      ConstraintLayout textInputContainer, ImageView textInputErrorIcon,
      ASAPPTextView textInputErrorText, ASAPPTextView textInputLabel) {
    this.rootView = rootView;
    this.maskedText = maskedText;
    this.textInput = textInput;
    this.textInputAssistiveText = textInputAssistiveText;
    this.textInputContainer = textInputContainer;
    this.textInputErrorIcon = textInputErrorIcon;
    this.textInputErrorText = textInputErrorText;
    this.textInputLabel = textInputLabel;
  }

  public View getRoot() {
    return rootView;
  }

  public static AsappTextInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout content is attached to it and the parent itself
    // becomes the searched root; a null parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so no separate addView is
    // needed.
    inflater.inflate(R.layout.asapp_text_input, parent);
    // The parent is searched instead of the inflate return value, so child ids must be unique
    // within the whole parent, or the first match found is bound.
    return bind(parent);
  }

  public static AsappTextInputBinding bind(View rootView) {
    // Resolves each required child view in order; the first one missing is reported by its id.
    int id;
    // Every break jumps past the return to the throw below, and id still holds the id whose lookup
    // failed, for example textInputContainer if only that view is absent.
    missingId: {
      id = R.id.maskedText;
      ASAPPTextView maskedText = ViewBindings.findChildViewById(rootView, id);
      if (maskedText == null) {
        break missingId;
      }

      id = R.id.textInput;
      ASAPPEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.textInputAssistiveText;
      ASAPPTextView textInputAssistiveText = ViewBindings.findChildViewById(rootView, id);
      if (textInputAssistiveText == null) {
        break missingId;
      }

      id = R.id.textInputContainer;
      ConstraintLayout textInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (textInputContainer == null) {
        break missingId;
      }

      id = R.id.textInputErrorIcon;
      ImageView textInputErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (textInputErrorIcon == null) {
        break missingId;
      }

      id = R.id.textInputErrorText;
      ASAPPTextView textInputErrorText = ViewBindings.findChildViewById(rootView, id);
      if (textInputErrorText == null) {
        break missingId;
      }

      id = R.id.textInputLabel;
      ASAPPTextView textInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (textInputLabel == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new AsappTextInputBinding(rootView, maskedText, textInput, textInputAssistiveText,
          textInputContainer, textInputErrorIcon, textInputErrorText, textInputLabel);
    }
    // Turns the numeric id into its full resource name so the exception message names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
