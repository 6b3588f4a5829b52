/*
 * Holds typed references to every view in the chat screen layout, so callers do not need repeated
 * findViewById calls. inflate creates the layout and hands its root to bind. bind looks up each
 * required child by id, wraps the toolbar subtree in its own AsappToolbarBinding and passes
 * everything to the private constructor. All fields are final and set at construction, so an
 * existing binding has every view, and a missing child makes bind throw instead of returning. The
 * root must be a ConstraintLayout, and chatContainer refers to that same root object.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.ASAPPChatComposerView;
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView;
import com.dradalin.chatsdk.views.chat.ASAPPFullScreenLoadingView;
import com.dradalin.chatsdk.views.chat.ASAPPNewMessageIndicatorView;
import com.dradalin.chatsdk.views.chat.EwtTopSheet;
import com.dradalin.chatsdk.views.chat.FeedbackBannerView;
import com.dradalin.chatsdk.views.chat.FullScreenView;
import com.dradalin.chatsdk.views.chat.debug.ChatDebugView;
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyAndNewQuestionContainer;

public final class AsappActivityChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout autocompleteSuggestions;

  @NonNull
  public final LinearLayout autocompleteSuggestionsContainer;

  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final ASAPPChatComposerView composerView;

  @NonNull
  public final ChatDebugView debugLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final EwtTopSheet ewtSheet;

  @NonNull
  public final FeedbackBannerView feedbackBanner;

  @NonNull
  public final TextView fileUploadName;

  @NonNull
  public final ProgressBar fileUploadProgressBar;

  @NonNull
  public final LinearLayout fileUploadProgressContainer;

  @NonNull
  public final ASAPPFullScreenLoadingView fullScreenLoadingView;

  @NonNull
  public final FullScreenView fullScreenView;

  @NonNull
  public final ASAPPChatMessagesView messagesView;

  @NonNull
  public final ASAPPNewMessageIndicatorView newMessageIndicator;

  @NonNull
  public final QuickReplyAndNewQuestionContainer quickRepliesView;

  @NonNull
  public final View suggestionDismissView;

  /**
   * Holds the nested binding built from the view with id toolbarContainer, not that view itself,
   * so the toolbar's children are reached through this object.
   */
  @NonNull
  public final AsappToolbarBinding toolbarContainer;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Returned by getRoot; it is the same object as chatContainer, because bind passes the one root
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private AsappActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autocompleteSuggestions,
      @NonNull LinearLayout autocompleteSuggestionsContainer,
      @NonNull ConstraintLayout chatContainer, @NonNull ASAPPChatComposerView composerView,
      @NonNull ChatDebugView debugLayout, @NonNull View divider, @NonNull EwtTopSheet ewtSheet,
      @NonNull FeedbackBannerView feedbackBanner, @NonNull TextView fileUploadName,
      @NonNull ProgressBar fileUploadProgressBar,
      @NonNull LinearLayout fileUploadProgressContainer,
      @NonNull ASAPPFullScreenLoadingView fullScreenLoadingView,
      @NonNull FullScreenView fullScreenView, @NonNull ASAPPChatMessagesView messagesView,
      @NonNull ASAPPNewMessageIndicatorView newMessageIndicator,
      @NonNull QuickReplyAndNewQuestionContainer quickRepliesView,
      @NonNull View suggestionDismissView, @NonNull AsappToolbarBinding toolbarContainer,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.autocompleteSuggestions = autocompleteSuggestions;
    this.autocompleteSuggestionsContainer = autocompleteSuggestionsContainer;
    this.chatContainer = chatContainer;
    this.composerView = composerView;
    this.debugLayout = debugLayout;
    this.divider = divider;
    this.ewtSheet = ewtSheet;
    this.feedbackBanner = feedbackBanner;
    this.fileUploadName = fileUploadName;
    this.fileUploadProgressBar = fileUploadProgressBar;
    this.fileUploadProgressContainer = fileUploadProgressContainer;
    this.fullScreenLoadingView = fullScreenLoadingView;
    this.fullScreenView = fullScreenView;
    this.messagesView = messagesView;
    this.newMessageIndicator = newMessageIndicator;
    this.quickRepliesView = quickRepliesView;
    this.suggestionDismissView = suggestionDismissView;
    this.toolbarContainer = toolbarContainer;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsappActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root, which bind
    // needs; a non-null parent still supplies the layout params, and the view is attached by hand
    // below.
    View root = inflater.inflate(R.layout.asapp_activity_chat, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsappActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name after the block.
    int id;
    // Any missing view breaks out of this block to the error path below, and reaching the return
    // means every lookup succeeded. Lookups run in a fixed order, so when several views are
    // missing only the first one checked is reported.
    missingId: {
      id = R.id.autocompleteSuggestions;
      // findChildViewById searches the root's descendants, and a null result means no view with
      // this id exists under the root.
      LinearLayout autocompleteSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteSuggestions == null) {
        break missingId;
      }

      id = R.id.autocompleteSuggestionsContainer;
      LinearLayout autocompleteSuggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteSuggestionsContainer == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as chatContainer, and the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout chatContainer = (ConstraintLayout) rootView;

      id = R.id.composerView;
      ASAPPChatComposerView composerView = ViewBindings.findChildViewById(rootView, id);
      if (composerView == null) {
        break missingId;
      }

      id = R.id.debugLayout;
      ChatDebugView debugLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ewtSheet;
      EwtTopSheet ewtSheet = ViewBindings.findChildViewById(rootView, id);
      if (ewtSheet == null) {
        break missingId;
      }

      id = R.id.feedbackBanner;
      FeedbackBannerView feedbackBanner = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBanner == null) {
        break missingId;
      }

      id = R.id.fileUploadName;
      TextView fileUploadName = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadName == null) {
        break missingId;
      }

      id = R.id.fileUploadProgressBar;
      ProgressBar fileUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.fileUploadProgressContainer;
      LinearLayout fileUploadProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadProgressContainer == null) {
        break missingId;
      }

      id = R.id.fullScreenLoadingView;
      ASAPPFullScreenLoadingView fullScreenLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLoadingView == null) {
        break missingId;
      }

      id = R.id.fullScreenView;
      FullScreenView fullScreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenView == null) {
        break missingId;
      }

      id = R.id.messagesView;
      ASAPPChatMessagesView messagesView = ViewBindings.findChildViewById(rootView, id);
      if (messagesView == null) {
        break missingId;
      }

      id = R.id.newMessageIndicator;
      ASAPPNewMessageIndicatorView newMessageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newMessageIndicator == null) {
        break missingId;
      }

      id = R.id.quickRepliesView;
      QuickReplyAndNewQuestionContainer quickRepliesView = ViewBindings.findChildViewById(rootView, id);
      if (quickRepliesView == null) {
        break missingId;
      }

      id = R.id.suggestionDismissView;
      View suggestionDismissView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionDismissView == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      // Looked up as a plain View because only its subtree is needed, and that subtree is handed
      // to the toolbar binding.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar's own children are resolved by AsappToolbarBinding.bind, not in this method.
      AsappToolbarBinding binding_toolbarContainer = AsappToolbarBinding.bind(toolbarContainer);

      id = R.id.toolbarSeparator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so this argument and the chatContainer
      // argument are the same view.
      return new AsappActivityChatBinding((ConstraintLayout) rootView, autocompleteSuggestions,
          autocompleteSuggestionsContainer, chatContainer, composerView, debugLayout, divider,
          ewtSheet, feedbackBanner, fileUploadName, fileUploadProgressBar,
          fileUploadProgressContainer, fullScreenLoadingView, fullScreenView, messagesView,
          newMessageIndicator, quickRepliesView, suggestionDismissView, binding_toolbarContainer,
          toolbarSeparator);
    }
    // id still holds the lookup that failed. For example, if messagesView is absent, every earlier
    // lookup passes, id equals R.id.messagesView at the break, and getResourceName returns its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Layout errors surface as a NullPointerException rather than a dedicated type, so callers
    // that want to catch them must catch that exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
