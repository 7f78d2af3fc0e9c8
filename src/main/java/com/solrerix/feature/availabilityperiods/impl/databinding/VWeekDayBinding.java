/*
 * Holds a single week-day label whose layout root is the TextView itself, so no child lookups are
 * needed.
 */
package com.solrerix.feature.availabilityperiods.impl.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrerix.feature.availabilityperiods.impl.R;

/** Binding for v_week_day, a single day's text view. */
public final class VWeekDayBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private VWeekDayBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VWeekDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The cast needs the layout's root to be a TextView; attach false lets parent supply layout
    // params only, and attaching on request needs a non-null parent.
    TextView root = (TextView) inflater.inflate(R.layout.v_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new VWeekDayBinding(root);
  }
}
