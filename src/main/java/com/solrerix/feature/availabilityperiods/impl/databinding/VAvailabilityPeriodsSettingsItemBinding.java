/*
 * Holds the views of one availability-period row: the week selector, start and finish times with
 * their dividers, the delete icon and the error text.
 */
package com.solrerix.feature.availabilityperiods.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsWeekWidget;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;
import com.solrerix.feature.availabilityperiods.impl.R;

/**
 * Binding for v_availability_periods_settings_item, whose views are inflated straight into the given
 * parent. The parent itself serves as the root.
 */
public final class VAvailabilityPeriodsSettingsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvailabilityPeriodsWeekWidget weekApww;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final DividerWidget startTimeDividerDw;

  @NonNull
  public final TextView finishTimeTv;

  @NonNull
  public final DividerWidget finishTimeDividerDw;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView errorTv;

  /**
   * Each lookup searches the whole parent, so the parent should hold a single row; with two rows
   * inside, each id would match the first one found.
   */
  private VAvailabilityPeriodsSettingsItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.weekApww = rootView.findViewById(R.id.week_apww);
    this.startTimeTv = rootView.findViewById(R.id.start_time_tv);
    this.startTimeDividerDw = rootView.findViewById(R.id.start_time_divider_dw);
    this.finishTimeTv = rootView.findViewById(R.id.finish_time_tv);
    this.finishTimeDividerDw = rootView.findViewById(R.id.finish_time_divider_dw);
    this.deleteIv = rootView.findViewById(R.id.delete_iv);
    this.errorTv = rootView.findViewById(R.id.error_tv);
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the parent given to inflate, not a view of the row's layout.
    return rootView;
  }

  @NonNull
  public static VAvailabilityPeriodsSettingsItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null root and no attach flag, LayoutInflater adds the layout's views to parent,
    // so they are in place before the lookups run.
    inflater.inflate(R.layout.v_availability_periods_settings_item, parent);
    return new VAvailabilityPeriodsSettingsItemBinding(parent);
  }
}
