/*
 * Binds vh_bet_carousel_bonus_bet, exposing an icon, a LinearLayout container and a stake text
 * view. inflate adds the layout to the given parent and binds to that parent, so the binding's
 * root is the caller's view rather than mainContainer. bind finds the three views in order and
 * throws on the first one missing.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VhBetCarouselBonusBetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconIv;

  /**
   * Found by the id main_container beneath the root. Unlike the root-cast field of the same name
   * in VMakeDepositBinding, it is a child view, not the root itself.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final MaterialTextView stakeTv;

  private VhBetCarouselBonusBetBinding(@NonNull View rootView, @NonNull ImageView iconIv,
      @NonNull LinearLayout mainContainer, @NonNull MaterialTextView stakeTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.mainContainer = mainContainer;
    this.stakeTv = stakeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VhBetCarouselBonusBetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.vh_bet_carousel_bonus_bet, parent);
    return bind(parent);
  }

  @NonNull
  public static VhBetCarouselBonusBetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.stake_tv;
      // This is the last required view. A binding is built only after the icon, the container and
      // the stake view are all non-null, so a caller never receives a partly filled instance.
      MaterialTextView stakeTv = ViewBindings.findChildViewById(rootView, id);
      if (stakeTv == null) {
        break missingId;
      }

      return new VhBetCarouselBonusBetBinding(rootView, iconIv, mainContainer, stakeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
