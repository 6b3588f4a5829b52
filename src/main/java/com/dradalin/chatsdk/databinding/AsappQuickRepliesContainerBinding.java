/*
 * Binds the quick-replies container layout: a linear-layout root holding a new-question button,
 * its icon and text, a frame container, a progress bar, a divider and a quick-reply list view.
 * Callers reach the seven children through public final fields after inflate or bind; bind looks
 * up every one and throws before construction if any is absent, so no field of a built binding is
 * null.
 */
package com.dradalin.chatsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyListView;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappQuickRepliesContainerBinding {
  /**
   * Kept private and returned by getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout distinct from the root, found by id beneath it.
   */
  @NonNull
  public final LinearLayout newQuestionButton;

  @NonNull
  public final ImageView newQuestionButtonIcon;

  @NonNull
  public final ASAPPTextView newQuestionButtonText;

  @NonNull
  public final FrameLayout newQuestionContainer;

  @NonNull
  public final ProgressBar newQuestionProgress;

  @NonNull
  public final View quickRepliesDivider;

  @NonNull
  public final QuickReplyListView quickReplyList;

  @NonNull
  public static AsappQuickRepliesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsappQuickRepliesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout-param type to the
    // root; the explicit addView below is the only attach step.
    View root = inflater.inflate(R.layout.asapp_quick_replies_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private AsappQuickRepliesContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newQuestionButton, @NonNull ImageView newQuestionButtonIcon,
      @NonNull ASAPPTextView newQuestionButtonText, @NonNull FrameLayout newQuestionContainer,
      @NonNull ProgressBar newQuestionProgress, @NonNull View quickRepliesDivider,
      @NonNull QuickReplyListView quickReplyList) {
    this.rootView = rootView;
    this.newQuestionButton = newQuestionButton;
    this.newQuestionButtonIcon = newQuestionButtonIcon;
    this.newQuestionButtonText = newQuestionButtonText;
    this.newQuestionContainer = newQuestionContainer;
    this.newQuestionProgress = newQuestionProgress;
    this.quickRepliesDivider = quickRepliesDivider;
    this.quickReplyList = quickReplyList;
  }

  @NonNull
  public static AsappQuickRepliesContainerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the code after it can still read the id of the
    // failed lookup.
    int id;
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, so an id
      // placed on the root would count as missing.
      id = R.id.newQuestionButton;
      LinearLayout newQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionButton == null) {
        break missingId;
      }

      id = R.id.newQuestionButtonIcon;
      ImageView newQuestionButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionButtonIcon == null) {
        break missingId;
      }

      id = R.id.newQuestionButtonText;
      ASAPPTextView newQuestionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionButtonText == null) {
        break missingId;
      }

      id = R.id.newQuestionContainer;
      FrameLayout newQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionContainer == null) {
        break missingId;
      }

      id = R.id.newQuestionProgress;
      ProgressBar newQuestionProgress = ViewBindings.findChildViewById(rootView, id);
      if (newQuestionProgress == null) {
        break missingId;
      }

      id = R.id.quickRepliesDivider;
      View quickRepliesDivider = ViewBindings.findChildViewById(rootView, id);
      if (quickRepliesDivider == null) {
        break missingId;
      }

      id = R.id.quickReplyList;
      // The result is cast to QuickReplyListView at this assignment, so a view of another type
      // under this id throws ClassCastException rather than breaking out.
      QuickReplyListView quickReplyList = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyList == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; several share a type, e.g. newQuestionButton and
      // rootView are both LinearLayout, so a swap would still compile.
      return new AsappQuickRepliesContainerBinding((LinearLayout) rootView, newQuestionButton,
          newQuestionButtonIcon, newQuestionButtonText, newQuestionContainer, newQuestionProgress,
          quickRepliesDivider, quickReplyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
