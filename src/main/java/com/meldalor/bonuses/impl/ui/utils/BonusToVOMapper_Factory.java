/*
 * Builds BonusToVOMapper objects for Dagger: get() pulls a TimerMapper from the stored provider
 * and hands it to newInstance, which calls the mapper constructor, while create wraps a provider
 * into a new factory.
 */
package com.meldalor.bonuses.impl.ui.utils;

import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusToVOMapper_Factory implements Factory<BonusToVOMapper> {
  private final Provider<TimerMapper> timerMapperProvider;

  public BonusToVOMapper_Factory(Provider<TimerMapper> timerMapperProvider) {
    this.timerMapperProvider = timerMapperProvider;
  }

  @Override
  public BonusToVOMapper get() {
    // Each call constructs a new mapper; whether the TimerMapper is shared between mappers depends
    // on the provider's binding.
    return newInstance(timerMapperProvider.get());
  }

  public static BonusToVOMapper_Factory create(Provider<TimerMapper> timerMapperProvider) {
    return new BonusToVOMapper_Factory(timerMapperProvider);
  }

  public static BonusToVOMapper newInstance(TimerMapper timerMapper) {
    return new BonusToVOMapper(timerMapper);
  }
}
