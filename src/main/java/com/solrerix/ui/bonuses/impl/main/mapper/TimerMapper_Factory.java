/*
 * Builds TimerMapper objects from a clock provider, resolving the clock afresh on each get().
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import com.meldalor.core.clock.api.IClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimerMapper_Factory implements Factory<TimerMapper> {
  private final Provider<IClock> clockProvider;

  public TimerMapper_Factory(Provider<IClock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public TimerMapper get() {
    return newInstance(clockProvider.get());
  }

  public static TimerMapper_Factory create(Provider<IClock> clockProvider) {
    return new TimerMapper_Factory(clockProvider);
  }

  /**
   * The clock goes straight to the constructor, so a test can pass its own IClock here without a
   * provider.
   */
  public static TimerMapper newInstance(IClock clock) {
    return new TimerMapper(clock);
  }
}
