/*
 * Holds typed references to the views of the asapp_ewt_sheet layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind, and
 * callers with an already inflated view can call bind directly. bind looks up seven required
 * children by resource ID and throws a NullPointerException naming the first one it cannot find,
 * so a built instance never holds a null view field.
 */
package com.dradalin.chatsdk.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradalin.chatsdk.R;

public final class AsappEwtSheetBinding {
  private final ConstraintLayout rootView;

  public final View ewtBody;

  public final TextView ewtDetail;

  public final TextView ewtHeader;

  public final Button ewtLeave;

  public final ProgressBar ewtProgressBar;

  public final View ewtSeparator;

  public final View ewtSeparatorTop;

  private AsappEwtSheetBinding(ConstraintLayout rootView, View ewtBody, TextView ewtDetail,
      TextView ewtHeader, Button ewtLeave, ProgressBar ewtProgressBar, View ewtSeparator,
      View ewtSeparatorTop) {
    this.rootView = rootView;
    this.ewtBody = ewtBody;
    this.ewtDetail = ewtDetail;
    this.ewtHeader = ewtHeader;
    this.ewtLeave = ewtLeave;
    this.ewtProgressBar = ewtProgressBar;
    this.ewtSeparator = ewtSeparator;
    this.ewtSeparatorTop = ewtSeparatorTop;
  }

  public static AsappEwtSheetBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the inflated root unattached.
    return inflate(inflater, null, false);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AsappEwtSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. Attaching is left to
    // addView, so bind always gets the inflated root. If attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.asapp_ewt_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AsappEwtSheetBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id at the missing view.
    // If ewt_leave is absent, the error names ewt_leave even when later views are also absent.
    missingId: {
      id = R.id.ewt_body;
      View ewtBody = ViewBindings.findChildViewById(rootView, id);
      if (ewtBody == null) {
        break missingId;
      }

      id = R.id.ewt_detail;
      TextView ewtDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ewtDetail == null) {
        break missingId;
      }

      id = R.id.ewt_header;
      TextView ewtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ewtHeader == null) {
        break missingId;
      }

      id = R.id.ewt_leave;
      Button ewtLeave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ewtLeave == null) {
        break missingId;
      }

      id = R.id.ewt_progress_bar;
      ProgressBar ewtProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (ewtProgressBar == null) {
        break missingId;
      }

      id = R.id.ewt_separator;
      View ewtSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ewtSeparator == null) {
        break missingId;
      }

      id = R.id.ewt_separator_top;
      View ewtSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (ewtSeparatorTop == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other view type raises ClassCastException here.
      return new AsappEwtSheetBinding((ConstraintLayout) rootView, ewtBody, ewtDetail, ewtHeader,
          ewtLeave, ewtProgressBar, ewtSeparator, ewtSeparatorTop);
    }
    // getResourceName turns the numeric ID into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
