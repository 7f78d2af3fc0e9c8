/*
 * Declares the chainable setters of the AvailabilityPeriodChangeButtonWidget_ Epoxy model: its id,
 * view object, click listener, span size, and bind, unbind and visibility listeners. Each setter
 * returns the builder so the whole row is set up in one chain.
 */
package com.meldalor.availabilityperiods.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AvailabilityPeriodChangeButtonWidgetBuilder {
  AvailabilityPeriodChangeButtonWidgetBuilder id(long id);

  AvailabilityPeriodChangeButtonWidgetBuilder id(long id1, long id2);

  AvailabilityPeriodChangeButtonWidgetBuilder id(CharSequence key);

  AvailabilityPeriodChangeButtonWidgetBuilder id(CharSequence key1, long id1);

  AvailabilityPeriodChangeButtonWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  AvailabilityPeriodChangeButtonWidgetBuilder id(Number... ids);

  AvailabilityPeriodChangeButtonWidgetBuilder viewObject(AvailabilityPeriodChangeButtonVO viewObject);

  /**
   * The listener is a Kotlin function of the button's VO, the form the screens' model builders
   * pass as a lambda. It gets the VO that is bound when the click happens.
   */
  AvailabilityPeriodChangeButtonWidgetBuilder onButtonClickListener(Function1<? super AvailabilityPeriodChangeButtonVO, Unit> onButtonClickListener);

  AvailabilityPeriodChangeButtonWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  AvailabilityPeriodChangeButtonWidgetBuilder onBind(OnModelBoundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelBoundListener);

  AvailabilityPeriodChangeButtonWidgetBuilder onUnbind(OnModelUnboundListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelUnboundListener);

  /**
   * Receives Epoxy visibility states such as visible or focused-visible, while onVisibilityChanged
   * below receives the visible percentages and pixel sizes.
   */
  AvailabilityPeriodChangeButtonWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelVisibilityStateChangedListener);

  AvailabilityPeriodChangeButtonWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AvailabilityPeriodChangeButtonWidget_, AvailabilityPeriodChangeButtonWidget> onModelVisibilityChangedListener);
}
