/*
 * Builds a DictionaryCache on each get() call by taking an ICacheFactory and an IClock from their
 * providers and passing both to the constructor through newInstance.
 */
package com.meldalor.operations.commons.domain.cache;

import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.clock.api.IClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DictionaryCache_Factory implements Factory<DictionaryCache> {
    private final Provider<ICacheFactory> cacheFactoryProvider;
    private final Provider<IClock> clockProvider;

    public DictionaryCache_Factory(Provider<ICacheFactory> cacheFactoryProvider, Provider<IClock> clockProvider) {
        this.cacheFactoryProvider = cacheFactoryProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public DictionaryCache get() {
        // No result is held between calls, so each call constructs a new DictionaryCache from
        // whatever the two providers return at that moment.
        return newInstance(this.cacheFactoryProvider.get(), this.clockProvider.get());
    }

    public static DictionaryCache_Factory create(Provider<ICacheFactory> cacheFactoryProvider, Provider<IClock> clockProvider) {
        return new DictionaryCache_Factory(cacheFactoryProvider, clockProvider);
    }

    public static DictionaryCache newInstance(ICacheFactory cacheFactory, IClock clock) {
        return new DictionaryCache(cacheFactory, clock);
    }
}
