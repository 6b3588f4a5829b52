/*
 * Wraps the inflated component-view row layout: a message bubble with text, a carousel, a
 * component view inside its own RelativeLayout, two button containers, a spacer and an extra View.
 * inflate builds the tree and calls bind. bind resolves ten children by ID in a fixed order and
 * reuses the root LinearLayout as container. Any absent child aborts binding with a
 * NullPointerException naming that child's resource. The private constructor then stores all
 * eleven views plus the root in final fields, so a binding never holds a partial set of views.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPSnugTextView;
import com.dradalin.chatsdk.views.chat.CarouselView;
import com.dradalin.chatsdk.views.chat.MaxWidthLinearLayout;
import com.dradalin.chatsdk.views.chat.MessageButtonContainer;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;
import com.dradalin.chatsdk.views.cui.ComponentView;

public final class AsappListItemChatSrsComponentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final ComponentView componentView;

  @NonNull
  public final RelativeLayout componentViewContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ASAPPTextView detailTextView;

  /**
   * Held only as a plain View, so callers get the base View API through this field.
   */
  @NonNull
  public final View gradientAnim;

  @NonNull
  public final MaxWidthLinearLayout messageBubbleContainer;

  /**
   * messageButtonContainerBubble and messageButtonContainerComponent share a type but come from
   * different IDs, so swapping them would bind the wrong instance without any error.
   */
  @NonNull
  public final MessageButtonContainer messageButtonContainerBubble;

  @NonNull
  public final MessageButtonContainer messageButtonContainerComponent;

  @NonNull
  public final Space messageComponentViewSpacer;

  @NonNull
  public final ASAPPSnugTextView textView;

  private AsappListItemChatSrsComponentViewBinding(@NonNull LinearLayout rootView,
      @NonNull CarouselView carouselView, @NonNull ComponentView componentView,
      @NonNull RelativeLayout componentViewContainer, @NonNull LinearLayout container,
      @NonNull ASAPPTextView detailTextView, @NonNull View gradientAnim,
      @NonNull MaxWidthLinearLayout messageBubbleContainer,
      @NonNull MessageButtonContainer messageButtonContainerBubble,
      @NonNull MessageButtonContainer messageButtonContainerComponent,
      @NonNull Space messageComponentViewSpacer, @NonNull ASAPPSnugTextView textView) {
    this.rootView = rootView;
    this.carouselView = carouselView;
    this.componentView = componentView;
    this.componentViewContainer = componentViewContainer;
    this.container = container;
    this.detailTextView = detailTextView;
    this.gradientAnim = gradientAnim;
    this.messageBubbleContainer = messageBubbleContainer;
    this.messageButtonContainerBubble = messageButtonContainerBubble;
    this.messageButtonContainerComponent = messageButtonContainerComponent;
    this.messageComponentViewSpacer = messageComponentViewSpacer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappListItemChatSrsComponentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach; the caller is responsible for placing the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappListItemChatSrsComponentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false, and the addView below
    // attaches the root when asked, needing a non-null parent.
    View root = inflater.inflate(R.layout.asapp_list_item_chat_srs_component_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappListItemChatSrsComponentViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be named in the error.
    int id;
    // Lookups run in declaration order and each sets id first, so breaking on, say,
    // messageButtonContainerComponent after messageButtonContainerBubble succeeded reports
    // messageButtonContainerComponent, and later views are never searched.
    missingId: {
      id = R.id.carouselView;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.componentView;
      ComponentView componentView = ViewBindings.findChildViewById(rootView, id);
      if (componentView == null) {
        break missingId;
      }

      id = R.id.componentViewContainer;
      RelativeLayout componentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentViewContainer == null) {
        break missingId;
      }

      // container needs no lookup because it is the root cast to LinearLayout, the same object
      // getRoot() returns.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailTextView;
      ASAPPTextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.gradientAnim;
      // Typed as plain View, so any view class under this ID satisfies the lookup.
      View gradientAnim = ViewBindings.findChildViewById(rootView, id);
      if (gradientAnim == null) {
        break missingId;
      }

      id = R.id.messageBubbleContainer;
      MaxWidthLinearLayout messageBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageBubbleContainer == null) {
        break missingId;
      }

      id = R.id.messageButtonContainerBubble;
      MessageButtonContainer messageButtonContainerBubble = ViewBindings.findChildViewById(rootView, id);
      if (messageButtonContainerBubble == null) {
        break missingId;
      }

      id = R.id.messageButtonContainerComponent;
      MessageButtonContainer messageButtonContainerComponent = ViewBindings.findChildViewById(rootView, id);
      if (messageButtonContainerComponent == null) {
        break missingId;
      }

      id = R.id.messageComponentViewSpacer;
      // The spacer is required like the others; a layout without it fails bind even though it
      // draws nothing.
      Space messageComponentViewSpacer = ViewBindings.findChildViewById(rootView, id);
      if (messageComponentViewSpacer == null) {
        break missingId;
      }

      id = R.id.textView;
      ASAPPSnugTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the two MessageButtonContainer
      // arguments share a type, so their order is not checked by the compiler.
      return new AsappListItemChatSrsComponentViewBinding((LinearLayout) rootView, carouselView,
          componentView, componentViewContainer, container, detailTextView, gradientAnim,
          messageBubbleContainer, messageButtonContainerBubble, messageButtonContainerComponent,
          messageComponentViewSpacer, textView);
    }
    // id names whichever lookup broke out of the block, and getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
