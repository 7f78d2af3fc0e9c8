/*
 * Binds the f_combo_quotes_onboarding layout, a LinearLayout root that holds a ViewPager2 and a
 * WormDotsIndicator. inflate produces the view tree and passes its root to bind, which looks up
 * both children and throws NullPointerException naming whichever is absent. Linking the pager to
 * the indicator is left to callers; this binding only exposes the two views.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.meldalor.betting.impl.fon.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class FComboQuotesOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WormDotsIndicator wormDotsIndicator;

  private FComboQuotesOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 viewPager, @NonNull WormDotsIndicator wormDotsIndicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.wormDotsIndicator = wormDotsIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FComboQuotesOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given LayoutParams derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FComboQuotesOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching happens below, and
    // a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.f_combo_quotes_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FComboQuotesOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.worm_dots_indicator;
      WormDotsIndicator wormDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wormDotsIndicator == null) {
        break missingId;
      }

      // Both views were found; a root that is not a LinearLayout fails this cast with
      // ClassCastException.
      return new FComboQuotesOnboardingBinding((LinearLayout) rootView, viewPager,
          wormDotsIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
