/*
 * Inflates the coupon details layout, whose root is a LinearLayout, and binds its four required
 * children: the coupon history item widget, an error message text, a header widget and a progress
 * bar. Both inflate overloads create the view unattached and then call bind. bind looks the
 * children up by id in a fixed order and throws on the first one missing, naming its resource.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.betsoperationswithdrawal.impl.R;
import com.solrerix.ui.betsoperationswithdrawal.widget.HistoryDetailsHeaderWidget;
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar;
import com.meldalor.history.impl.ui.widget.CouponHistoryItemWidget;
import com.google.android.material.textview.MaterialTextView;

public final class VHistoryCouponDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CouponHistoryItemWidget couponHistoryWidget;

  @NonNull
  public final MaterialTextView errorMessageTv;

  @NonNull
  public final HistoryDetailsHeaderWidget headerWidget;

  @NonNull
  public final FancyProgressBar progressBarFpb;

  private VHistoryCouponDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CouponHistoryItemWidget couponHistoryWidget,
      @NonNull MaterialTextView errorMessageTv, @NonNull HistoryDetailsHeaderWidget headerWidget,
      @NonNull FancyProgressBar progressBarFpb) {
    this.rootView = rootView;
    this.couponHistoryWidget = couponHistoryWidget;
    this.errorMessageTv = errorMessageTv;
    this.headerWidget = headerWidget;
    this.progressBarFpb = progressBarFpb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VHistoryCouponDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to take from one, and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VHistoryCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent.
    // Adding the view is left to the step below.
    View root = inflater.inflate(R.layout.v_history_coupon_details, parent, false);
    // attachToParent set to true needs a non-null parent, because the root is added through it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VHistoryCouponDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The error names only the first missing id in lookup order. For example, if both the header
    // and the progress bar are absent, the message names the header.
    missingId: {
      id = R.id.coupon_history_widget;
      CouponHistoryItemWidget couponHistoryWidget = ViewBindings.findChildViewById(rootView, id);
      if (couponHistoryWidget == null) {
        break missingId;
      }

      id = R.id.error_message_tv;
      MaterialTextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      id = R.id.header_widget;
      HistoryDetailsHeaderWidget headerWidget = ViewBindings.findChildViewById(rootView, id);
      if (headerWidget == null) {
        break missingId;
      }

      id = R.id.progress_bar_fpb;
      FancyProgressBar progressBarFpb = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFpb == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout. It runs only after all four
      // children have been found.
      return new VHistoryCouponDetailsBinding((LinearLayout) rootView, couponHistoryWidget,
          errorMessageTv, headerWidget, progressBarFpb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
