/*
 * Binds a bonuses screen layout whose root is a FrameLayout holding a promo-code entry area
 * (scroll container, footer and entry widget), an item list, a filter container with its own list,
 * and a restriction container. Callers either inflate the layout or bind a view that already
 * exists. bind resolves all seven children by ID and builds the binding, or throws with the name
 * of the first ID it cannot find.
 */
package com.solrerix.ui.bonuses.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.impl.R;
import com.solrerix.ui.bonuses.widget.main.EnterPromoCodeWidget;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;
import com.meldalor.core.uikit.widgets.footer.FooterWidget;
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer;

public final class FBonuses2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView enterPromoCodeContainer;

  @NonNull
  public final FooterWidget enterPromoCodeFooterWidget;

  @NonNull
  public final EnterPromoCodeWidget enterPromoCodeWidget;

  @NonNull
  public final CustomEpoxyRecyclerView itemsErv;

  @NonNull
  public final FrameLayout kindFiltersContainer;

  @NonNull
  public final CustomEpoxyRecyclerView kindFiltersRcv;

  @NonNull
  public final RestrictionWidgetContainer restrictionWidget;

  private FBonuses2Binding(@NonNull FrameLayout rootView,
      @NonNull ScrollView enterPromoCodeContainer,
      @NonNull FooterWidget enterPromoCodeFooterWidget,
      @NonNull EnterPromoCodeWidget enterPromoCodeWidget,
      @NonNull CustomEpoxyRecyclerView itemsErv, @NonNull FrameLayout kindFiltersContainer,
      @NonNull CustomEpoxyRecyclerView kindFiltersRcv,
      @NonNull RestrictionWidgetContainer restrictionWidget) {
    this.rootView = rootView;
    this.enterPromoCodeContainer = enterPromoCodeContainer;
    this.enterPromoCodeFooterWidget = enterPromoCodeFooterWidget;
    this.enterPromoCodeWidget = enterPromoCodeWidget;
    this.itemsErv = itemsErv;
    this.kindFiltersContainer = kindFiltersContainer;
    this.kindFiltersRcv = kindFiltersRcv;
    this.restrictionWidget = restrictionWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FBonuses2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FBonuses2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only so that its layout params apply, always with attach set to
    // false; attaching is done by hand below.
    View root = inflater.inflate(R.layout.f_bonuses_2, parent, false);
    // parent is nullable, but passing true with a null parent throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FBonuses2Binding bind(@NonNull View rootView) {
    int id;
    // A labeled block: any failed lookup breaks out with id holding the missing ID, and only a
    // full set of views returns from inside.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the error names the first
      // one in this sequence; if both items_erv and restriction_widget are missing, the message
      // names items_erv.
      id = R.id.enter_promo_code_container;
      ScrollView enterPromoCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterPromoCodeContainer == null) {
        break missingId;
      }

      id = R.id.enter_promo_code_footer_widget;
      FooterWidget enterPromoCodeFooterWidget = ViewBindings.findChildViewById(rootView, id);
      if (enterPromoCodeFooterWidget == null) {
        break missingId;
      }

      id = R.id.enter_promo_code_widget;
      EnterPromoCodeWidget enterPromoCodeWidget = ViewBindings.findChildViewById(rootView, id);
      if (enterPromoCodeWidget == null) {
        break missingId;
      }

      id = R.id.items_erv;
      CustomEpoxyRecyclerView itemsErv = ViewBindings.findChildViewById(rootView, id);
      if (itemsErv == null) {
        break missingId;
      }

      id = R.id.kind_filters_container;
      FrameLayout kindFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (kindFiltersContainer == null) {
        break missingId;
      }

      id = R.id.kind_filters_rcv;
      CustomEpoxyRecyclerView kindFiltersRcv = ViewBindings.findChildViewById(rootView, id);
      if (kindFiltersRcv == null) {
        break missingId;
      }

      id = R.id.restriction_widget;
      RestrictionWidgetContainer restrictionWidget = ViewBindings.findChildViewById(rootView, id);
      if (restrictionWidget == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException, not with the missing-ID error.
      return new FBonuses2Binding((FrameLayout) rootView, enterPromoCodeContainer,
          enterPromoCodeFooterWidget, enterPromoCodeWidget, itemsErv, kindFiltersContainer,
          kindFiltersRcv, restrictionWidget);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
