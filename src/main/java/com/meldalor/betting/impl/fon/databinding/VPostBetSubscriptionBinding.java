/*
 * Gives typed access to the divider and the coupon and event subscription switches of
 * v_post_bet_subscription. inflate puts the layout's views inside the given parent and binds
 * against that parent, so getRoot returns the caller's own container. bind looks the three views
 * up in a fixed order and throws on the first one missing, naming it by resource name.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;

import java.util.Objects;

/**
 * Holds only view references and keeps no state of its own, so the switch values live in the
 * SwitchCompat views themselves.
 */
public final class VPostBetSubscriptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DividerWidget divider;

  @NonNull
  public final SwitchCompat subscribeToCouponSwitch;

  @NonNull
  public final SwitchCompat subscribeToEventSwitch;

  private VPostBetSubscriptionBinding(@NonNull View rootView, @NonNull DividerWidget divider,
      @NonNull SwitchCompat subscribeToCouponSwitch,
      @NonNull SwitchCompat subscribeToEventSwitch) {
    this.rootView = rootView;
    this.divider = divider;
    this.subscribeToCouponSwitch = subscribeToCouponSwitch;
    this.subscribeToEventSwitch = subscribeToEventSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VPostBetSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This inflate form attaches to parent immediately, so calling it twice on one parent adds the
    // layout's views to that parent twice.
    inflater.inflate(R.layout.v_post_bet_subscription, parent);
    return bind(parent);
  }

  @NonNull
  public static VPostBetSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is divider, then coupon switch, then event switch; if several views are
    // missing, only the first in that order is reported.
    missingId: {
      id = R.id.divider;
      DividerWidget divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subscribe_to_coupon_switch;
      SwitchCompat subscribeToCouponSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToCouponSwitch == null) {
        break missingId;
      }

      id = R.id.subscribe_to_event_switch;
      SwitchCompat subscribeToEventSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToEventSwitch == null) {
        break missingId;
      }

      return new VPostBetSubscriptionBinding(rootView, divider, subscribeToCouponSwitch,
          subscribeToEventSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
