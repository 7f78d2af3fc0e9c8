/*
 * Binds seven views under a root view: a constraint container, two count or label texts, a logo
 * image, a QuoteChangeWidget, a ShimmerFrameLayout and a frame container. inflate adds the
 * layout's views into the supplied parent and then binds that parent, which becomes the root. bind
 * alone can wrap a view that already contains the children. The lookups run in field order and
 * stop at the first missing view, throwing a NullPointerException that names it.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.meldalor.betting.impl.fon.R;
import com.meldalor.coupon.impl.ui.widget.QuoteChangeWidget;
import com.google.android.material.textview.MaterialTextView;

public final class VCouponModeBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialTextView couponItemCountTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final QuoteChangeWidget quoteTv;

  @NonNull
  public final ShimmerFrameLayout shimmerBackgroundView;

  @NonNull
  public final FrameLayout systemContainer;

  @NonNull
  public final MaterialTextView systemTv;

  private VCouponModeBarBinding(@NonNull View rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialTextView couponItemCountTv,
      @NonNull ImageView logoIv, @NonNull QuoteChangeWidget quoteTv,
      @NonNull ShimmerFrameLayout shimmerBackgroundView, @NonNull FrameLayout systemContainer,
      @NonNull MaterialTextView systemTv) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.couponItemCountTv = couponItemCountTv;
    this.logoIv = logoIv;
    this.quoteTv = quoteTv;
    this.shimmerBackgroundView = shimmerBackgroundView;
    this.systemContainer = systemContainer;
    this.systemTv = systemTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCouponModeBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be null: the views are inflated into it and it is then the root passed to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes LayoutInflater attach the inflated views. The return value is dropped
    // and parent is bound in its place.
    inflater.inflate(R.layout.v_coupon_mode_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static VCouponModeBarBinding bind(@NonNull View rootView) {
    // id always names the view being looked up, so leaving the block by break reports exactly that
    // view. For example, if only system_container and system_tv were missing, the error names
    // system_container, because system_tv is never searched.
    int id;
    missingId: {
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.coupon_item_count_tv;
      MaterialTextView couponItemCountTv = ViewBindings.findChildViewById(rootView, id);
      if (couponItemCountTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.quote_tv;
      QuoteChangeWidget quoteTv = ViewBindings.findChildViewById(rootView, id);
      if (quoteTv == null) {
        break missingId;
      }

      id = R.id.shimmer_background_view;
      // The typed variable makes the generic lookup cast to ShimmerFrameLayout. A different view
      // class under this ID throws ClassCastException instead of being reported as missing.
      ShimmerFrameLayout shimmerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBackgroundView == null) {
        break missingId;
      }

      id = R.id.system_container;
      FrameLayout systemContainer = ViewBindings.findChildViewById(rootView, id);
      if (systemContainer == null) {
        break missingId;
      }

      id = R.id.system_tv;
      MaterialTextView systemTv = ViewBindings.findChildViewById(rootView, id);
      if (systemTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, so each public field holds a found view.
      return new VCouponModeBarBinding(rootView, contentContainer, couponItemCountTv, logoIv, quoteTv,
          shimmerBackgroundView, systemContainer, systemTv);
    }
    // Only the break path gets here. The integer ID becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
