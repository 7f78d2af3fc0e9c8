/*
 * Builds AvailabilityPeriodsSettingsMapper instances for Dagger's Factory interface, taking a
 * MinutesToTimeFormatter and an OrderedWeekDaysFactory from the two stored providers each time
 * get() is called.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings.mapper;

import com.meldalor.availabilityperiods.impl.ui.common.MinutesToTimeFormatter;
import com.meldalor.availabilityperiods.impl.ui.common.OrderedWeekDaysFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvailabilityPeriodsSettingsMapper_Factory implements Factory<AvailabilityPeriodsSettingsMapper> {
  private final Provider<MinutesToTimeFormatter> minutesToTimeFormatterProvider;

  private final Provider<OrderedWeekDaysFactory> orderedWeekDaysFactoryProvider;

  public AvailabilityPeriodsSettingsMapper_Factory(
      Provider<MinutesToTimeFormatter> minutesToTimeFormatterProvider,
      Provider<OrderedWeekDaysFactory> orderedWeekDaysFactoryProvider) {
    // The constructor only stores the providers and resolves nothing, so no dependency is created
    // until get() is called.
    this.minutesToTimeFormatterProvider = minutesToTimeFormatterProvider;
    this.orderedWeekDaysFactoryProvider = orderedWeekDaysFactoryProvider;
  }

  @Override
  public AvailabilityPeriodsSettingsMapper get() {
    // Each call asks both providers again, so whether mappers share their dependencies depends on
    // how the providers are scoped, not on this factory.
    return newInstance(minutesToTimeFormatterProvider.get(), orderedWeekDaysFactoryProvider.get());
  }

  public static AvailabilityPeriodsSettingsMapper_Factory create(
      Provider<MinutesToTimeFormatter> minutesToTimeFormatterProvider,
      Provider<OrderedWeekDaysFactory> orderedWeekDaysFactoryProvider) {
    return new AvailabilityPeriodsSettingsMapper_Factory(minutesToTimeFormatterProvider, orderedWeekDaysFactoryProvider);
  }

  /**
   * Path for callers that already hold both dependencies, which skips the providers; get() also
   * builds through this method.
   */
  public static AvailabilityPeriodsSettingsMapper newInstance(
      MinutesToTimeFormatter minutesToTimeFormatter,
      OrderedWeekDaysFactory orderedWeekDaysFactory) {
    return new AvailabilityPeriodsSettingsMapper(minutesToTimeFormatter, orderedWeekDaysFactory);
  }
}
