/*
 * Produces an IEventCatalogTableWidgetCreator for the Dagger graph. It calls
 * provideEventCatalogWidgetCreator on a held EventCatalogModule instance, passing an ILogoMapper
 * that is resolved from its Provider on each get.
 */
package com.meldalor.event.impl.di;

import com.meldalor.core.sportbook.api.logo.ILogoMapper;
import com.meldalor.event.impl.ui.catalog.IEventCatalogTableWidgetCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory implements Factory<IEventCatalogTableWidgetCreator> {
  /**
   * Unlike the logo mapper, the module is held directly as an instance, because the creator comes
   * from an instance method on it rather than a static one.
   */
  private final EventCatalogModule module;

  private final Provider<ILogoMapper> logoMapperProvider;

  public EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory(EventCatalogModule module,
      Provider<ILogoMapper> logoMapperProvider) {
    this.module = module;
    this.logoMapperProvider = logoMapperProvider;
  }

  @Override
  public IEventCatalogTableWidgetCreator get() {
    return provideEventCatalogWidgetCreator(module, logoMapperProvider.get());
  }

  public static EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory create(
      EventCatalogModule module, Provider<ILogoMapper> logoMapperProvider) {
    return new EventCatalogModule_ProvideEventCatalogWidgetCreatorFactory(module, logoMapperProvider);
  }

  public static IEventCatalogTableWidgetCreator provideEventCatalogWidgetCreator(
      EventCatalogModule instance, ILogoMapper logoMapper) {
    // A null result from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEventCatalogWidgetCreator(logoMapper));
  }
}
