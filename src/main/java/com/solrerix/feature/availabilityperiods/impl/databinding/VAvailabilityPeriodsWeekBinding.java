/*
 * Holds the week layout inflated into a parent, keeping the parent as root and the container the
 * day views go in.
 */
package com.solrerix.feature.availabilityperiods.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solrerix.feature.availabilityperiods.impl.R;

/**
 * Binding for v_availability_periods_week, whose views are inflated straight into the given parent.
 * The parent itself serves as the root.
 */
public final class VAvailabilityPeriodsWeekBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This binding adds no day views to the container.
   */
  @NonNull
  public final LinearLayout daysContainerLl;

  private VAvailabilityPeriodsWeekBinding(@NonNull View rootView, @NonNull LinearLayout daysContainerLl) {
    this.rootView = rootView;
    this.daysContainerLl = daysContainerLl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAvailabilityPeriodsWeekBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflation must come first: it attaches the layout to parent, and only then can the container
    // be found inside parent.
    inflater.inflate(R.layout.v_availability_periods_week, parent);
    return new VAvailabilityPeriodsWeekBinding(parent, parent.findViewById(R.id.days_container_ll));
  }
}
