/*
 * Wraps the inflated carousel item layout and gives typed access to four required child views: the
 * button container, the component view, its container and the card around it. Both inflate methods
 * end in bind, and bind can also be called directly on a view that is already inflated. bind looks
 * up each child by id, in a fixed order, and either builds the binding or throws. All fields are
 * final and are set only in the private constructor, so a binding keeps the views it found when it
 * was made.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.MessageButtonContainer;
import com.dradalin.chatsdk.views.cui.ComponentView;

public final class AsappCarouselItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MessageButtonContainer buttonsContainer;

  @NonNull
  public final ComponentView componentView;

  @NonNull
  public final ConstraintLayout componentViewContainer;

  @NonNull
  public final CardView componentViewContainerParentCard;

  private AsappCarouselItemBinding(@NonNull FrameLayout rootView,
      @NonNull MessageButtonContainer buttonsContainer, @NonNull ComponentView componentView,
      @NonNull ConstraintLayout componentViewContainer,
      @NonNull CardView componentViewContainerParentCard) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.componentView = componentView;
    this.componentViewContainer = componentViewContainer;
    this.componentViewContainerParentCard = componentViewContainerParentCard;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so root is the layout's own top view and
    // not the parent. The parent is used only for layout parameters. Attaching is done on the next
    // line, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.asapp_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappCarouselItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. If
    // buttonsContainer is found but componentView is not, the message names componentView and the
    // last two views are never looked up.
    missingId: {
      id = R.id.buttonsContainer;
      MessageButtonContainer buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.componentView;
      ComponentView componentView = ViewBindings.findChildViewById(rootView, id);
      if (componentView == null) {
        break missingId;
      }

      id = R.id.componentViewContainer;
      ConstraintLayout componentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentViewContainer == null) {
        break missingId;
      }

      id = R.id.componentViewContainerParentCard;
      CardView componentViewContainerParentCard = ViewBindings.findChildViewById(rootView, id);
      if (componentViewContainerParentCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a FrameLayout.
      return new AsappCarouselItemBinding((FrameLayout) rootView, buttonsContainer, componentView,
          componentViewContainer, componentViewContainerParentCard);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
