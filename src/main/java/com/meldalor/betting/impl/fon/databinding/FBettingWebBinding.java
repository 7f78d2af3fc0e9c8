/*
 * Binds the f_betting_web layout, whose root is a CoordinatorLayout, to ten typed child fields
 * ranging from the app bar to a WebView. inflate creates the view tree and hands its root to bind,
 * and bind resolves each child by id in a fixed order and throws NullPointerException with a
 * resource name when one is absent. A returned binding therefore has every field set, and each one
 * belongs to getRoot()'s tree.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.BetBottomSheet;
import com.meldalor.betting.impl.ui.widget.CouponModeBar;
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget;
import com.meldalor.betting.impl.ui.widget.MakeDepositWidget;
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget;
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget;
import com.google.android.material.appbar.AppBarLayout;

public final class FBettingWebBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BetBottomSheet betBottomSheetWidget;

  @NonNull
  public final LinearLayout bottomStickyContainer;

  @NonNull
  public final CouponModeBar couponModeBar;

  @NonNull
  public final FastBetBarWidget fastBetBarWidget;

  @NonNull
  public final MakeDepositWidget makeDepositWidget;

  /**
   * Named progressBar but typed as StyledLoaderWidget, so callers work through that widget's API
   * rather than a ProgressBar's.
   */
  @NonNull
  public final StyledLoaderWidget progressBar;

  @NonNull
  public final RestrictionWidgetContainer restrictionWidget;

  @NonNull
  public final UnauthorizedControlsWidget unauthorizedControlsWidget;

  @NonNull
  public final WebView webView;

  /**
   * Private, so a binding can only be obtained through inflate or bind, which pass only views they
   * have found.
   */
  private FBettingWebBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BetBottomSheet betBottomSheetWidget,
      @NonNull LinearLayout bottomStickyContainer, @NonNull CouponModeBar couponModeBar,
      @NonNull FastBetBarWidget fastBetBarWidget, @NonNull MakeDepositWidget makeDepositWidget,
      @NonNull StyledLoaderWidget progressBar, @NonNull RestrictionWidgetContainer restrictionWidget,
      @NonNull UnauthorizedControlsWidget unauthorizedControlsWidget, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.betBottomSheetWidget = betBottomSheetWidget;
    this.bottomStickyContainer = bottomStickyContainer;
    this.couponModeBar = couponModeBar;
    this.fastBetBarWidget = fastBetBarWidget;
    this.makeDepositWidget = makeDepositWidget;
    this.progressBar = progressBar;
    this.restrictionWidget = restrictionWidget;
    this.unauthorizedControlsWidget = unauthorizedControlsWidget;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FBettingWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root's layout parameters are not resolved against any container, and
    // the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FBettingWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes LayoutParams and the call returns the
    // layout's own root, not the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.f_betting_web, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FBettingWebBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // All ten lookups share one labelled block; each break jumps straight to the error path with
    // id still holding the failing lookup's value.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bet_bottom_sheet_widget;
      BetBottomSheet betBottomSheetWidget = ViewBindings.findChildViewById(rootView, id);
      if (betBottomSheetWidget == null) {
        break missingId;
      }

      id = R.id.bottom_sticky_container;
      LinearLayout bottomStickyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomStickyContainer == null) {
        break missingId;
      }

      id = R.id.coupon_mode_bar;
      CouponModeBar couponModeBar = ViewBindings.findChildViewById(rootView, id);
      if (couponModeBar == null) {
        break missingId;
      }

      id = R.id.fast_bet_bar_widget;
      FastBetBarWidget fastBetBarWidget = ViewBindings.findChildViewById(rootView, id);
      if (fastBetBarWidget == null) {
        break missingId;
      }

      id = R.id.make_deposit_widget;
      MakeDepositWidget makeDepositWidget = ViewBindings.findChildViewById(rootView, id);
      if (makeDepositWidget == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      StyledLoaderWidget progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restriction_widget;
      RestrictionWidgetContainer restrictionWidget = ViewBindings.findChildViewById(rootView, id);
      if (restrictionWidget == null) {
        break missingId;
      }

      id = R.id.unauthorized_controls_widget;
      UnauthorizedControlsWidget unauthorizedControlsWidget = ViewBindings.findChildViewById(rootView, id);
      if (unauthorizedControlsWidget == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The WebView is checked like every other child, so a layout lacking it fails to bind just
      // as for any other missing view.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed.
      return new FBettingWebBinding((CoordinatorLayout) rootView, appBarLayout,
          betBottomSheetWidget, bottomStickyContainer, couponModeBar, fastBetBarWidget,
          makeDepositWidget, progressBar, restrictionWidget, unauthorizedControlsWidget, webView);
    }
    // Since id is reassigned before each lookup, the reported name is that of the first missing
    // child, for example web_view when only the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
