/*
 * Chainable setters for an Epoxy model of the availability-periods week widget. Each call returns
 * the same builder, so the id, the week's data, the day-tap callback and the lifecycle listeners
 * can be set in one expression.
 */
package com.meldalor.availabilityperiods.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AvailabilityPeriodsWeekWidgetBuilder {
  /**
   * Epoxy tells models apart by this id when it diffs, so each widget in one build needs a
   * distinct id. The overloads below fold several numbers or keys into that one id.
   */
  AvailabilityPeriodsWeekWidgetBuilder id(long id);

  AvailabilityPeriodsWeekWidgetBuilder id(long id1, long id2);

  AvailabilityPeriodsWeekWidgetBuilder id(CharSequence key);

  AvailabilityPeriodsWeekWidgetBuilder id(CharSequence key1, long id1);

  /**
   * Takes any number of extra keys after the first, so a caller can pass one key or many.
   */
  AvailabilityPeriodsWeekWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  AvailabilityPeriodsWeekWidgetBuilder id(Number... ids);

  /**
   * The week data that the widget draws.
   */
  AvailabilityPeriodsWeekWidgetBuilder viewObject(AvailabilityPeriodsWeekVO viewObject);

  /**
   * Gets the DaySetting of the day the user tapped. Returning Unit means the callback yields no
   * value.
   */
  AvailabilityPeriodsWeekWidgetBuilder onDayClickListener(Function1<? super AvailabilityPeriodsWeekVO.DaySetting, Unit> onDayClickListener);

  AvailabilityPeriodsWeekWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * This and the listeners below get the model (AvailabilityPeriodsWeekWidget_) together with its
   * view (AvailabilityPeriodsWeekWidget).
   */
  AvailabilityPeriodsWeekWidgetBuilder onBind(OnModelBoundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelBoundListener);

  AvailabilityPeriodsWeekWidgetBuilder onUnbind(OnModelUnboundListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelUnboundListener);

  AvailabilityPeriodsWeekWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelVisibilityStateChangedListener);

  AvailabilityPeriodsWeekWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AvailabilityPeriodsWeekWidget_, AvailabilityPeriodsWeekWidget> onModelVisibilityChangedListener);
}
