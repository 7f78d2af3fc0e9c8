/*
 * Holds typed references to the message text view and settings icon of the v_gold_bet_restriction
 * layout. inflate places that layout's views directly inside a caller-supplied parent and then
 * calls bind on that parent. As a result, the parent, not a new view, is the root that getRoot
 * returns.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VGoldBetRestrictionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView goldBetMessageTv;

  @NonNull
  public final ImageView vBetSettingsIcon;

  private VGoldBetRestrictionBinding(@NonNull View rootView,
      @NonNull MaterialTextView goldBetMessageTv, @NonNull ImageView vBetSettingsIcon) {
    this.rootView = rootView;
    this.goldBetMessageTv = goldBetMessageTv;
    this.vBetSettingsIcon = vBetSettingsIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VGoldBetRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent must not be null because the views are added straight into it, and it is then the
    // view that bind searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_gold_bet_restriction, parent);
    return bind(parent);
  }

  @NonNull
  public static VGoldBetRestrictionBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the id of the lookup in progress, so a break out of this block
    // leaves it naming the view that was not found.
    missingId: {
      id = R.id.gold_bet_message_tv;
      MaterialTextView goldBetMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (goldBetMessageTv == null) {
        break missingId;
      }

      id = R.id.v_bet_settings_icon;
      ImageView vBetSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (vBetSettingsIcon == null) {
        break missingId;
      }

      return new VGoldBetRestrictionBinding(rootView, goldBetMessageTv, vBetSettingsIcon);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception message
    // shows a readable resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
