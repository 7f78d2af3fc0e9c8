/*
 * Gives typed access to the views of a bet-settings panel. inflate adds the layout's views to a
 * parent the caller supplies, then calls bind on that same parent. bind looks up sixteen ids in a
 * fixed order and passes the views it finds to the private constructor, which stores them in
 * public final fields. Lookup stops at the first id that yields no view, so a binding object
 * exists only when every view was found. Because the parent itself is bound, getRoot returns the
 * caller's view group, not a view created from the layout.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.GoldBetWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.ApplyChangesSeekWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingClearCouponWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingFastBetWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingFavoriteBetWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingHandicapTotalWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingNewBetSumByPreviousWidget;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingsBetSellWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VBetSettingsExtendedBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. After inflate, this is the caller's parent.
   */
  private final View rootView;

  public final ApplyChangesSeekWidget applyChangesWidget;

  public final Barrier barrier;

  public final BetSettingsBetSellWidget betSellWidget;

  public final BetSettingClearCouponWidget clearCouponWidget;

  public final FrameLayout dim;

  public final BetSettingFastBetWidget fastBetWidget;

  public final BetSettingFavoriteBetWidget favoriteStakeWidget;

  public final GoldBetWidget goldBetWidget;

  public final BetSettingHandicapTotalWidget handicapTotalWidget;

  public final View leftLine;

  public final BetSettingNewBetSumByPreviousWidget newBetSumByPreviousWidget;

  public final ConstraintLayout nonAuthorizedContainer;

  public final MaterialTextView notAuthorizedTitle;

  public final MaterialTextView notAuthorizedWarning;

  public final MaterialButton signIn;

  public final MaterialButton signUp;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   * Arguments are matched by position alone.
   */
  private VBetSettingsExtendedBinding(@NonNull View rootView,
      @NonNull ApplyChangesSeekWidget applyChangesWidget, @NonNull Barrier barrier,
      @NonNull BetSettingsBetSellWidget betSellWidget,
      @NonNull BetSettingClearCouponWidget clearCouponWidget, @NonNull FrameLayout dim,
      @NonNull BetSettingFastBetWidget fastBetWidget,
      @NonNull BetSettingFavoriteBetWidget favoriteStakeWidget,
      @NonNull GoldBetWidget goldBetWidget,
      @NonNull BetSettingHandicapTotalWidget handicapTotalWidget, @NonNull View leftLine,
      @NonNull BetSettingNewBetSumByPreviousWidget newBetSumByPreviousWidget,
      @NonNull ConstraintLayout nonAuthorizedContainer,
      @NonNull MaterialTextView notAuthorizedTitle,
      @NonNull MaterialTextView notAuthorizedWarning, @NonNull MaterialButton signIn,
      @NonNull MaterialButton signUp) {
    this.rootView = rootView;
    this.applyChangesWidget = applyChangesWidget;
    this.barrier = barrier;
    this.betSellWidget = betSellWidget;
    this.clearCouponWidget = clearCouponWidget;
    this.dim = dim;
    this.fastBetWidget = fastBetWidget;
    this.favoriteStakeWidget = favoriteStakeWidget;
    this.goldBetWidget = goldBetWidget;
    this.handicapTotalWidget = handicapTotalWidget;
    this.leftLine = leftLine;
    this.newBetSumByPreviousWidget = newBetSumByPreviousWidget;
    this.nonAuthorizedContainer = nonAuthorizedContainer;
    this.notAuthorizedTitle = notAuthorizedTitle;
    this.notAuthorizedWarning = notAuthorizedWarning;
    this.signIn = signIn;
    this.signUp = signUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsExtendedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the lookups that follow search the parent
    // rather than the view that inflate returns.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's content to parent. Its return value is
    // ignored because bind works on parent.
    inflater.inflate(R.layout.v_bet_settings_extended, parent);
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsExtendedBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Every break leaves this block early. Reaching the return inside it means all sixteen views
    // were found.
    missingId: {
      id = R.id.applyChangesWidget;
      // Searches rootView's descendants for the id. The variable's declared type decides the class
      // the view must have, so a view of another class under this id throws ClassCastException at
      // the assignment.
      ApplyChangesSeekWidget applyChangesWidget = ViewBindings.findChildViewById(rootView, id);
      if (applyChangesWidget == null) {
        break missingId;
      }

      // A ConstraintLayout Barrier is required here just like the visible widgets, and its absence
      // fails bind the same way.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bet_sell_widget;
      BetSettingsBetSellWidget betSellWidget = ViewBindings.findChildViewById(rootView, id);
      if (betSellWidget == null) {
        break missingId;
      }

      id = R.id.clearCouponWidget;
      BetSettingClearCouponWidget clearCouponWidget = ViewBindings.findChildViewById(rootView, id);
      if (clearCouponWidget == null) {
        break missingId;
      }

      id = R.id.dim;
      FrameLayout dim = ViewBindings.findChildViewById(rootView, id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.fastBetWidget;
      BetSettingFastBetWidget fastBetWidget = ViewBindings.findChildViewById(rootView, id);
      if (fastBetWidget == null) {
        break missingId;
      }

      id = R.id.favoriteStakeWidget;
      BetSettingFavoriteBetWidget favoriteStakeWidget = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStakeWidget == null) {
        break missingId;
      }

      id = R.id.gold_bet_widget;
      GoldBetWidget goldBetWidget = ViewBindings.findChildViewById(rootView, id);
      if (goldBetWidget == null) {
        break missingId;
      }

      id = R.id.handicapTotalWidget;
      BetSettingHandicapTotalWidget handicapTotalWidget = ViewBindings.findChildViewById(rootView, id);
      if (handicapTotalWidget == null) {
        break missingId;
      }

      id = R.id.left_line;
      // Typed as a plain View, so a view of any class under left_line passes.
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.newBetSumByPreviousWidget;
      BetSettingNewBetSumByPreviousWidget newBetSumByPreviousWidget = ViewBindings.findChildViewById(rootView, id);
      if (newBetSumByPreviousWidget == null) {
        break missingId;
      }

      id = R.id.non_authorized_container;
      ConstraintLayout nonAuthorizedContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonAuthorizedContainer == null) {
        break missingId;
      }

      id = R.id.not_authorized_title;
      MaterialTextView notAuthorizedTitle = ViewBindings.findChildViewById(rootView, id);
      if (notAuthorizedTitle == null) {
        break missingId;
      }

      id = R.id.not_authorized_warning;
      MaterialTextView notAuthorizedWarning = ViewBindings.findChildViewById(rootView, id);
      if (notAuthorizedWarning == null) {
        break missingId;
      }

      id = R.id.sign_in;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_up;
      // The last lookup, so sign_up is reported only when every earlier view was present.
      MaterialButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // The order must follow the constructor's parameters.
      // notAuthorizedTitle/notAuthorizedWarning are both MaterialTextView and signIn/signUp are
      // both MaterialButton, so swapping either pair would still compile but fill the wrong
      // fields.
      return new VBetSettingsExtendedBinding(rootView, applyChangesWidget, barrier, betSellWidget,
          clearCouponWidget, dim, fastBetWidget, favoriteStakeWidget, goldBetWidget,
          handicapTotalWidget, leftLine, newBetSumByPreviousWidget, nonAuthorizedContainer,
          notAuthorizedTitle, notAuthorizedWarning, signIn, signUp);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name. For example, if every view through notAuthorizedWarning was found but sign_in was not,
    // the message names sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first miss, so when several views are absent only the earliest one in
    // the order above is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
