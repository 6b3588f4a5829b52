/*
 * Binds the asapp_feedback_banner layout, a LinearLayout holding an icon and an ASAPPTextView
 * title, to typed fields. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds the two children by ID and throws a NullPointerException naming the first missing
 * one.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.dradalin.chatsdk.R;
import com.dradalin.chatsdk.views.cui.ASAPPTextView;

public final class AsappFeedbackBannerBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView feedbackBannerIcon;

  public final ASAPPTextView feedbackBannerTitle;

  private AsappFeedbackBannerBinding(LinearLayout rootView, AppCompatImageView feedbackBannerIcon,
      ASAPPTextView feedbackBannerTitle) {
    this.rootView = rootView;
    this.feedbackBannerIcon = feedbackBannerIcon;
    this.feedbackBannerTitle = feedbackBannerTitle;
  }

  public static AsappFeedbackBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static AsappFeedbackBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView, so bind always
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.asapp_feedback_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappFeedbackBannerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.feedbackBannerIcon;
      // A view of the wrong class under this ID throws ClassCastException rather than reaching the
      // missing-ID path.
      AppCompatImageView feedbackBannerIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackBannerIcon == null) {
        break missingId;
      }

      id = R.id.feedbackBannerTitle;
      ASAPPTextView feedbackBannerTitle = (ASAPPTextView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackBannerTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new AsappFeedbackBannerBinding((LinearLayout) rootView, feedbackBannerIcon,
          feedbackBannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
