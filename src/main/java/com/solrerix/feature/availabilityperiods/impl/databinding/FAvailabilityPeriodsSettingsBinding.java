/*
 * Holds the settings screen's views: inflate builds the layout, looks up the list and the save
 * button once, and callers then use the public fields and getRoot.
 */
package com.solrerix.feature.availabilityperiods.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;
import com.solrerix.feature.availabilityperiods.impl.R;

/** Binding for f_availability_periods_settings: the periods' list and the save button. */
public final class FAvailabilityPeriodsSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomEpoxyRecyclerView itemsErv;

  @NonNull
  public final Button saveB;

  private FAvailabilityPeriodsSettingsBinding(@NonNull View rootView, @NonNull CustomEpoxyRecyclerView itemsErv,
      @NonNull Button saveB) {
    this.rootView = rootView;
    this.itemsErv = itemsErv;
    this.saveB = saveB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FAvailabilityPeriodsSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so parent only supplies layout params; the view is added
    // afterwards on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.f_availability_periods_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are found by id inside the inflated layout, so the root is this layout rather than
    // parent, even when attached.
    return new FAvailabilityPeriodsSettingsBinding(root, root.findViewById(R.id.items_erv), root.findViewById(R.id.save_b));
  }
}
