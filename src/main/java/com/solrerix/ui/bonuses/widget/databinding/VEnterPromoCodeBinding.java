/*
 * Binds the v_enter_promo_code layout to a handle exposing its SubmittableInputAreaLayout
 * promo-code input. Only one view is required, so bind() performs a single lookup and either
 * returns a binding or throws naming that id.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableInputAreaLayout;

import java.util.Objects;

public final class VEnterPromoCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SubmittableInputAreaLayout promoCodeIl;

  private VEnterPromoCodeBinding(@NonNull View rootView,
      @NonNull SubmittableInputAreaLayout promoCodeIl) {
    this.rootView = rootView;
    this.promoCodeIl = promoCodeIl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VEnterPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // inflate() demands a parent because the layout is attached to it and the parent is then bound
    // as the root; a null parent fails here with message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_enter_promo_code, parent);
    return bind(parent);
  }

  @NonNull
  public static VEnterPromoCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.promo_code_il;
      SubmittableInputAreaLayout promoCodeIl = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeIl == null) {
        break missingId;
      }

      // Only reached after a successful lookup, so promoCodeIl is never null.
      return new VEnterPromoCodeBinding(rootView, promoCodeIl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
