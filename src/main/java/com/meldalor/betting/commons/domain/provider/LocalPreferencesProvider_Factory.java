/*
 * Creates LocalPreferencesProvider from an ICacheFactory. get() resolves the cache factory and
 * passes it to newInstance. create and newInstance cover the same two steps statically.
 */
package com.meldalor.betting.commons.domain.provider;

import com.meldalor.core.api.data.cashe.ICacheFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalPreferencesProvider_Factory implements Factory<LocalPreferencesProvider> {
  private final Provider<ICacheFactory> cacheFactoryProvider;

  public LocalPreferencesProvider_Factory(Provider<ICacheFactory> cacheFactoryProvider) {
    this.cacheFactoryProvider = cacheFactoryProvider;
  }

  @Override
  public LocalPreferencesProvider get() {
    // A new LocalPreferencesProvider is built on every call. Any sharing depends on how this
    // factory's binding is scoped.
    return newInstance(cacheFactoryProvider.get());
  }

  public static LocalPreferencesProvider_Factory create(Provider<ICacheFactory> cacheFactoryProvider) {
    return new LocalPreferencesProvider_Factory(cacheFactoryProvider);
  }

  public static LocalPreferencesProvider newInstance(ICacheFactory cacheFactory) {
    return new LocalPreferencesProvider(cacheFactory);
  }
}
