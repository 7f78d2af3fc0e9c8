/*
 * Binds the v_action_banner layout to a typed handle exposing its LoyaltyWebFrameWidget. inflate()
 * adds the layout's views under a required parent and binds that parent, so getRoot() returns the
 * parent; bind() can also wrap an already inflated view and throws if the widget is absent.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.solrerix.ui.bonuses.widget.main.actions.LoyaltyWebFrameWidget;

import java.util.Objects;

public final class VActionBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoyaltyWebFrameWidget actionBannerLbw;

  private VActionBannerBinding(@NonNull View rootView,
      @NonNull LoyaltyWebFrameWidget actionBannerLbw) {
    this.rootView = rootView;
    this.actionBannerLbw = actionBannerLbw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VActionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this LayoutInflater overload attaches the inflated views to it, which
    // is why the parent, not the returned view, becomes the binding's root.
    inflater.inflate(R.layout.v_action_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static VActionBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_banner_lbw;
      LoyaltyWebFrameWidget actionBannerLbw = ViewBindings.findChildViewById(rootView, id);
      if (actionBannerLbw == null) {
        break missingId;
      }

      return new VActionBannerBinding(rootView, actionBannerLbw);
    }
    // Reached only through the break, so id still names the missing view; its resource name makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
