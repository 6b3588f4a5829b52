/*
 * Binds the confirmation dialog shown in a bottom sheet: title, body and error texts plus cancel
 * and confirm buttons under a LinearLayout root. bind finds each child by id in a fixed order.
 * Each of the two button containers becomes an AsappButtonBinding, so callers reach each button
 * and its progress bar through those nested bindings. The first absent id ends the lookups with a
 * NullPointerException naming it, and dialogBackground is the root itself rather than a looked-up
 * child.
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

public final class AsappBottomSheetConfirmationDialogBinding implements ViewBinding {
  @NonNull
  public final ASAPPTextView bodyText;

  /**
   * Both button fields wrap separate included views, so cancel and confirm each have their own
   * button and progress bar.
   */
  @NonNull
  public final AsappButtonBinding cancelButtonContainer;

  @NonNull
  public final AsappButtonBinding confirmButtonContainer;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout dialogBackground;

  @NonNull
  public final ASAPPTextView errorText;

  @NonNull
  public final ASAPPTextView title;

  @NonNull
  private final LinearLayout rootView;

  private AsappBottomSheetConfirmationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ASAPPTextView bodyText, @NonNull AsappButtonBinding cancelButtonContainer,
      @NonNull AsappButtonBinding confirmButtonContainer,
      @NonNull LinearLayout dialogBackground, @NonNull ASAPPTextView errorText,
      @NonNull ASAPPTextView title) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.cancelButtonContainer = cancelButtonContainer;
    this.confirmButtonContainer = confirmButtonContainer;
    this.dialogBackground = dialogBackground;
    this.errorText = errorText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappBottomSheetConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappBottomSheetConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the dialog root for bind; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.asapp_bottom_sheet_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappBottomSheetConfirmationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name after the block.
    int id;
    // Lookups run in this order, and the first failure breaks out with id set to the missing view.
    missingId: {
      id = R.id.bodyText;
      ASAPPTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.cancelButtonContainer;
      View cancelButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonContainer == null) {
        break missingId;
      }
      // AsappButtonBinding.bind runs its own button and progressBar lookups on this container. A
      // missing child there throws from that method with the child's id, before
      // confirmButtonContainer is even looked up.
      AsappButtonBinding binding_cancelButtonContainer = AsappButtonBinding.bind(cancelButtonContainer);

      id = R.id.confirmButtonContainer;
      View confirmButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonContainer == null) {
        break missingId;
      }
      AsappButtonBinding binding_confirmButtonContainer = AsappButtonBinding.bind(confirmButtonContainer);

      // No lookup here: the root is cast directly, so a root that is not a LinearLayout throws
      // ClassCastException at this point, after the button lookups but before errorText and title.
      LinearLayout dialogBackground = (LinearLayout) rootView;

      id = R.id.errorText;
      ASAPPTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.title;
      ASAPPTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again for rootView, so dialogBackground and getRoot return the same view.
      return new AsappBottomSheetConfirmationDialogBinding((LinearLayout) rootView,
          bodyText, binding_cancelButtonContainer, binding_confirmButtonContainer,
          dialogBackground, errorText, title);
    }
    // For example, if only title is missing, every earlier lookup succeeds, id equals R.id.title
    // at the break, and the message names the title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
