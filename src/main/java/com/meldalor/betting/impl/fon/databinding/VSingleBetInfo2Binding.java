/*
 * Binds v_single_bet_info_2 into one object of final fields: a normal-state container, separate
 * loading and error widgets, quote views, and several text and image views. inflate adds the
 * layout to the given parent and binds against that parent, so all eleven child references are
 * found under the caller's container, which getRoot returns. bind resolves each id in declaration
 * order and stops at the first missing view with a NullPointerException naming it. The binding
 * holds references only and does not itself switch between loading, error and normal content.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.internal.SingleBetInfoErrorWidget;
import com.meldalor.betting.impl.ui.widget.internal.SingleBetInfoLoadingWidget;
import com.meldalor.coupon.impl.ui.widget.QuoteChangeWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

/**
 * Every field is public and final and is set once in the private constructor, so an instance
 * points at the same views for its whole lifetime; binding again yields a new instance.
 */
public final class VSingleBetInfo2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView applyChangesIv;

  @NonNull
  public final ImageView comboFactorIv;

  @NonNull
  public final SingleBetInfoErrorWidget couponErrorWidget;

  @NonNull
  public final SingleBetInfoLoadingWidget couponLoadingWidget;

  @NonNull
  public final LinearLayout couponNormalStateContainer;

  @NonNull
  public final MaterialTextView debugInfoTv;

  @NonNull
  public final MaterialTextView eventNameTv;

  @NonNull
  public final MaterialTextView importantInfo;

  @NonNull
  public final FrameLayout quoteContainer;

  @NonNull
  public final MaterialTextView quoteNameTv;

  @NonNull
  public final QuoteChangeWidget quoteTv;

  private VSingleBetInfo2Binding(@NonNull View rootView, @NonNull ImageView applyChangesIv,
      @NonNull ImageView comboFactorIv,
      @NonNull SingleBetInfoErrorWidget couponErrorWidget,
      @NonNull SingleBetInfoLoadingWidget couponLoadingWidget,
      @NonNull LinearLayout couponNormalStateContainer, @NonNull MaterialTextView debugInfoTv,
      @NonNull MaterialTextView eventNameTv, @NonNull MaterialTextView importantInfo,
      @NonNull FrameLayout quoteContainer, @NonNull MaterialTextView quoteNameTv,
      @NonNull QuoteChangeWidget quoteTv) {
    this.rootView = rootView;
    this.applyChangesIv = applyChangesIv;
    this.comboFactorIv = comboFactorIv;
    this.couponErrorWidget = couponErrorWidget;
    this.couponLoadingWidget = couponLoadingWidget;
    this.couponNormalStateContainer = couponNormalStateContainer;
    this.debugInfoTv = debugInfoTv;
    this.eventNameTv = eventNameTv;
    this.importantInfo = importantInfo;
    this.quoteContainer = quoteContainer;
    this.quoteNameTv = quoteNameTv;
    this.quoteTv = quoteTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VSingleBetInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating if parent is null, since parent is both the inflation target and the
    // root that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_single_bet_info_2, parent);
    return bind(parent);
  }

  @NonNull
  public static VSingleBetInfo2Binding bind(@NonNull View rootView) {
    int id;
    // With eleven required lookups, the labeled block avoids nested ifs: each null result breaks
    // out with id still holding the id that failed.
    missingId: {
      id = R.id.apply_changes_iv;
      ImageView applyChangesIv = ViewBindings.findChildViewById(rootView, id);
      if (applyChangesIv == null) {
        break missingId;
      }

      id = R.id.combo_factor_iv;
      ImageView comboFactorIv = ViewBindings.findChildViewById(rootView, id);
      if (comboFactorIv == null) {
        break missingId;
      }

      id = R.id.coupon_error_widget;
      // findChildViewById is generic, so the cast to SingleBetInfoErrorWidget happens at this
      // assignment. A view with this id but another class throws ClassCastException here rather
      // than producing null.
      SingleBetInfoErrorWidget couponErrorWidget = ViewBindings.findChildViewById(rootView, id);
      if (couponErrorWidget == null) {
        break missingId;
      }

      id = R.id.coupon_loading_widget;
      SingleBetInfoLoadingWidget couponLoadingWidget = ViewBindings.findChildViewById(rootView, id);
      if (couponLoadingWidget == null) {
        break missingId;
      }

      id = R.id.coupon_normal_state_container;
      LinearLayout couponNormalStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponNormalStateContainer == null) {
        break missingId;
      }

      id = R.id.debug_info_tv;
      MaterialTextView debugInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoTv == null) {
        break missingId;
      }

      id = R.id.event_name_tv;
      MaterialTextView eventNameTv = ViewBindings.findChildViewById(rootView, id);
      if (eventNameTv == null) {
        break missingId;
      }

      id = R.id.important_info;
      MaterialTextView importantInfo = ViewBindings.findChildViewById(rootView, id);
      if (importantInfo == null) {
        break missingId;
      }

      id = R.id.quote_container;
      FrameLayout quoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.quote_name_tv;
      MaterialTextView quoteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (quoteNameTv == null) {
        break missingId;
      }

      id = R.id.quote_tv;
      // This is the last lookup. If every earlier view was found but quote_tv is missing, the
      // exception names quote_tv and no binding is returned, even though the other ten views were
      // found.
      QuoteChangeWidget quoteTv = ViewBindings.findChildViewById(rootView, id);
      if (quoteTv == null) {
        break missingId;
      }

      return new VSingleBetInfo2Binding(rootView, applyChangesIv, comboFactorIv, couponErrorWidget,
          couponLoadingWidget, couponNormalStateContainer, debugInfoTv, eventNameTv, importantInfo,
          quoteContainer, quoteNameTv, quoteTv);
    }
    // id here is always one of the R.id constants assigned above, so getResourceName resolves it
    // to that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
