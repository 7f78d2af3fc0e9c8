/*
 * Binds a settings section with a title, a limits label, two text views named as absolute and
 * percent buttons, a tabs container, a ViewFlipper, and separate absolute and percent input
 * containers. inflate attaches the layout into the given parent and binds that parent, so getRoot
 * returns the caller's view group. bind looks up eight ids in a fixed order. It stops and throws
 * NullPointerException at the first id with no view, so a returned binding has all eight fields
 * set.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.FavoriteBetAbsoluteInputContainer;
import com.meldalor.betting.impl.ui.widget.internal.betsettings.FavoriteBetPercentInputContainer;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VBetSettingsFavoriteBetBinding implements ViewBinding {
  /**
   * The view bind searched. After inflate, this is the parent passed in.
   */
  private final View rootView;

  public final MaterialTextView absoluteBtn;

  public final FavoriteBetAbsoluteInputContainer absoluteInputContainer;

  public final MaterialTextView favouriteBetsTitleTv;

  public final MaterialTextView limitsTv;

  public final MaterialTextView percentBtn;

  public final FavoriteBetPercentInputContainer percentInputContainer;

  public final LinearLayout tabsContainer;

  public final ViewFlipper viewFlipper;

  /**
   * Four parameters share the MaterialTextView type (absoluteBtn, favouriteBetsTitleTv, limitsTv,
   * percentBtn), so only their position tells them apart. bind must pass them in exactly this
   * order.
   */
  private VBetSettingsFavoriteBetBinding(@NonNull View rootView,
      @NonNull MaterialTextView absoluteBtn,
      @NonNull FavoriteBetAbsoluteInputContainer absoluteInputContainer,
      @NonNull MaterialTextView favouriteBetsTitleTv, @NonNull MaterialTextView limitsTv,
      @NonNull MaterialTextView percentBtn,
      @NonNull FavoriteBetPercentInputContainer percentInputContainer,
      @NonNull LinearLayout tabsContainer, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.absoluteBtn = absoluteBtn;
    this.absoluteInputContainer = absoluteInputContainer;
    this.favouriteBetsTitleTv = favouriteBetsTitleTv;
    this.limitsTv = limitsTv;
    this.percentBtn = percentBtn;
    this.percentInputContainer = percentInputContainer;
    this.tabsContainer = tabsContainer;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsFavoriteBetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because bind below searches parent for the inflated views.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bet_settings_favorite_bet, parent);
    // Binds parent itself, so lookups cover every descendant of parent, not just the views this
    // layout added.
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsFavoriteBetBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block with id still holding the lookup that failed. Falling through to
    // the return means all eight were found.
    missingId: {
      id = R.id.absolute_btn;
      MaterialTextView absoluteBtn = ViewBindings.findChildViewById(rootView, id);
      if (absoluteBtn == null) {
        break missingId;
      }

      id = R.id.absoluteInputContainer;
      // The declared type fixes the class the view must have. A view of a different class under
      // this id throws ClassCastException at the assignment instead of reaching the break.
      FavoriteBetAbsoluteInputContainer absoluteInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (absoluteInputContainer == null) {
        break missingId;
      }

      id = R.id.favourite_bets_title_tv;
      MaterialTextView favouriteBetsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (favouriteBetsTitleTv == null) {
        break missingId;
      }

      id = R.id.limits_tv;
      MaterialTextView limitsTv = ViewBindings.findChildViewById(rootView, id);
      if (limitsTv == null) {
        break missingId;
      }

      id = R.id.percent_btn;
      MaterialTextView percentBtn = ViewBindings.findChildViewById(rootView, id);
      if (percentBtn == null) {
        break missingId;
      }

      id = R.id.percentInputContainer;
      FavoriteBetPercentInputContainer percentInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (percentInputContainer == null) {
        break missingId;
      }

      id = R.id.tabs_container;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      // Checked last, so viewFlipper is reported as missing only when all seven earlier views were
      // found.
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new VBetSettingsFavoriteBetBinding(rootView, absoluteBtn, absoluteInputContainer,
          favouriteBetsTitleTv, limitsTv, percentBtn, percentInputContainer, tabsContainer,
          viewFlipper);
    }
    // For example, if absolute_btn and absoluteInputContainer were found but
    // favourite_bets_title_tv was not, the resource name of favourite_bets_title_tv goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
