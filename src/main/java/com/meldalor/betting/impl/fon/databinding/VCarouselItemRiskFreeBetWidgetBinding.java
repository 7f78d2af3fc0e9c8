/*
 * Binds a container and two text views, looked up by ID under a root view. inflate places the
 * layout's views into the given parent and binds the parent as root. Calling bind directly works
 * on any view that already contains the three children. All three lookups must succeed, or a
 * NullPointerException names the first absent resource.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VCarouselItemRiskFreeBetWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout riskFreeBetContainerLl;

  @NonNull
  public final MaterialTextView riskFreeBetCountTv;

  @NonNull
  public final MaterialTextView riskFreeBetSumTv;

  private VCarouselItemRiskFreeBetWidgetBinding(@NonNull View rootView,
      @NonNull LinearLayout riskFreeBetContainerLl, @NonNull MaterialTextView riskFreeBetCountTv,
      @NonNull MaterialTextView riskFreeBetSumTv) {
    this.rootView = rootView;
    this.riskFreeBetContainerLl = riskFreeBetContainerLl;
    this.riskFreeBetCountTv = riskFreeBetCountTv;
    this.riskFreeBetSumTv = riskFreeBetSumTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCarouselItemRiskFreeBetWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it is both the target of inflation and the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root by default. That is why the result is
    // not kept and parent is bound instead.
    inflater.inflate(R.layout.v_carousel_item_risk_free_bet_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static VCarouselItemRiskFreeBetWidgetBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and id is updated before each one. The break therefore carries
    // out the ID of the view that failed: for example, if only the sum view is absent, the
    // reported ID is risk_free_bet_sum_tv.
    int id;
    missingId: {
      id = R.id.risk_free_bet_container_ll;
      LinearLayout riskFreeBetContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (riskFreeBetContainerLl == null) {
        break missingId;
      }

      id = R.id.risk_free_bet_count_tv;
      MaterialTextView riskFreeBetCountTv = ViewBindings.findChildViewById(rootView, id);
      if (riskFreeBetCountTv == null) {
        break missingId;
      }

      id = R.id.risk_free_bet_sum_tv;
      MaterialTextView riskFreeBetSumTv = ViewBindings.findChildViewById(rootView, id);
      if (riskFreeBetSumTv == null) {
        break missingId;
      }

      return new VCarouselItemRiskFreeBetWidgetBinding(rootView,
          riskFreeBetContainerLl, riskFreeBetCountTv, riskFreeBetSumTv);
    }
    // Only reached via a break, so id names a view that is not present under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
