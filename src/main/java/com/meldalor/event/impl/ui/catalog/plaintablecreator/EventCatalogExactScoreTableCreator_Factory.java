/*
 * Builds EventCatalogExactScoreTableCreator objects by taking an ILogoMapper from the stored
 * provider and passing it to the constructor; create() builds the factory and newInstance() builds
 * a creator from a mapper the caller already holds.
 */
package com.meldalor.event.impl.ui.catalog.plaintablecreator;

import com.meldalor.core.sportbook.api.logo.ILogoMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventCatalogExactScoreTableCreator_Factory implements Factory<EventCatalogExactScoreTableCreator> {
  private final Provider<ILogoMapper> logoMapperProvider;

  public EventCatalogExactScoreTableCreator_Factory(Provider<ILogoMapper> logoMapperProvider) {
    this.logoMapperProvider = logoMapperProvider;
  }

  @Override
  public EventCatalogExactScoreTableCreator get() {
    // Each call asks the provider again and constructs a new creator, so the factory caches
    // nothing between calls.
    return newInstance(logoMapperProvider.get());
  }

  public static EventCatalogExactScoreTableCreator_Factory create(
      Provider<ILogoMapper> logoMapperProvider) {
    return new EventCatalogExactScoreTableCreator_Factory(logoMapperProvider);
  }

  public static EventCatalogExactScoreTableCreator newInstance(ILogoMapper logoMapper) {
    return new EventCatalogExactScoreTableCreator(logoMapper);
  }
}
