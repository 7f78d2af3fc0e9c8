/*
 * Builds TimePickerViewModel objects for the dependency graph. get() takes an IScopesProvider and
 * an ISchedulerProvider from the two injected Providers and passes them to the constructor through
 * newInstance. The factory keeps no instance, so every get() call yields a new view model.
 */
package com.meldalor.timepicker.impl.fon.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimePickerViewModel_Factory implements Factory<TimePickerViewModel> {
  /**
   * Source of the IScopesProvider, which is asked once per get() call, before schedulerProvider.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public TimePickerViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TimePickerViewModel get() {
    return newInstance(scopesProvider.get(), schedulerProvider.get());
  }

  public static TimePickerViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new TimePickerViewModel_Factory(scopesProvider, schedulerProvider);
  }

  public static TimePickerViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulerProvider) {
    return new TimePickerViewModel(scopesProvider, schedulerProvider);
  }
}
