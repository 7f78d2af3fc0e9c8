/*
 * Builds SuperexpressCache instances for Dagger. The factory keeps one provider for the cache
 * factory dependency. On each get() it resolves that provider and passes the result to the static
 * newInstance, which calls the constructor.
 */
package com.meldalor.superexpress.impl.fon.domain.cache;

import com.meldalor.core.api.data.cashe.ICacheFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressCache_Factory implements Factory<SuperexpressCache> {
  private final Provider<ICacheFactory> cacheFactoryProvider;

  public SuperexpressCache_Factory(Provider<ICacheFactory> cacheFactoryProvider) {
    this.cacheFactoryProvider = cacheFactoryProvider;
  }

  @Override
  public SuperexpressCache get() {
    // The provider is resolved here rather than in the constructor, so the lookup waits until an
    // instance is actually requested.
    return newInstance(cacheFactoryProvider.get());
  }

  public static SuperexpressCache_Factory create(Provider<ICacheFactory> cacheFactoryProvider) {
    return new SuperexpressCache_Factory(cacheFactoryProvider);
  }

  public static SuperexpressCache newInstance(ICacheFactory cacheFactory) {
    return new SuperexpressCache(cacheFactory);
  }
}
