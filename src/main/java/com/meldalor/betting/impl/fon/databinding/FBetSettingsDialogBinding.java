/*
 * Holds typed references to the views of the f_bet_settings_dialog layout, whose root is a
 * LinearLayout. inflate builds the view tree and passes its root to bind, which locates the four
 * required children and throws NullPointerException if one is absent. After a successful bind,
 * every public field is non-null and refers to a view inside getRoot()'s tree.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingsWidget;
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer;

public final class FBetSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BetSettingsWidget betSettingsWidget;

  @NonNull
  public final ImageView ivBottomSheetIndicator;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RestrictionWidgetContainer restrictionWidgetContainer;

  private FBetSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull BetSettingsWidget betSettingsWidget, @NonNull ImageView ivBottomSheetIndicator,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RestrictionWidgetContainer restrictionWidgetContainer) {
    this.rootView = rootView;
    this.betSettingsWidget = betSettingsWidget;
    this.ivBottomSheetIndicator = ivBottomSheetIndicator;
    this.nestedScrollView = nestedScrollView;
    this.restrictionWidgetContainer = restrictionWidgetContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FBetSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to produce LayoutParams from,
    // and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FBetSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies LayoutParams and this call
    // returns the layout's own root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.f_bet_settings_dialog, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FBetSettingsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bet_settings_widget;
      BetSettingsWidget betSettingsWidget = ViewBindings.findChildViewById(rootView, id);
      if (betSettingsWidget == null) {
        break missingId;
      }

      id = R.id.iv_bottom_sheet_indicator;
      ImageView ivBottomSheetIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomSheetIndicator == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.restriction_widget_container;
      RestrictionWidgetContainer restrictionWidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (restrictionWidgetContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast assumes the root is a LinearLayout.
      return new FBetSettingsDialogBinding((LinearLayout) rootView, betSettingsWidget,
          ivBottomSheetIndicator, nestedScrollView, restrictionWidgetContainer);
    }
    // Because id is overwritten before each lookup, it holds the id of the lookup that failed, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
