/*
 * Supplies BysonAgent objects to a Dagger object graph. The constructor only stores four
 * providers, and each get() call pulls one value from every provider and passes them to
 * newInstance, which calls the BysonAgent constructor. The factory keeps no agent of its own, so
 * whether two get() calls share an agent or its dependencies depends on how the providers are
 * bound. The static create and newInstance methods let graph-building code make the factory, or
 * make an agent directly from ready values.
 */
package com.meldalor.operations.commons.domain.agent;

import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.operations.commons.network.IBysonDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BysonAgent_Factory implements Factory<BysonAgent> {
    private final Provider<IBysonDataSource> bysonDataSourceProvider;
    private final Provider<IProfileController.Watcher> profileWatcherProvider;
    private final Provider<IContentRepositoryRx> contentRepositoryProvider;
    private final Provider<RuntimeData> runtimeDataProvider;

    /**
     * Providers are only stored here and none is asked for a value yet, so building the factory
     * creates no dependencies.
     */
    public BysonAgent_Factory(Provider<IBysonDataSource> bysonDataSourceProvider, Provider<IProfileController.Watcher> profileWatcherProvider, Provider<IContentRepositoryRx> contentRepositoryProvider, Provider<RuntimeData> runtimeDataProvider) {
        this.bysonDataSourceProvider = bysonDataSourceProvider;
        this.profileWatcherProvider = profileWatcherProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.runtimeDataProvider = runtimeDataProvider;
    }

    @Override
    public BysonAgent get() {
        // Java evaluates arguments left to right, so the providers are queried in field order; if
        // one throws, the later ones are never asked and no agent is built.
        return newInstance(this.bysonDataSourceProvider.get(), this.profileWatcherProvider.get(), this.contentRepositoryProvider.get(), this.runtimeDataProvider.get());
    }

    public static BysonAgent_Factory create(Provider<IBysonDataSource> bysonDataSourceProvider, Provider<IProfileController.Watcher> profileWatcherProvider, Provider<IContentRepositoryRx> contentRepositoryProvider, Provider<RuntimeData> runtimeDataProvider) {
        return new BysonAgent_Factory(bysonDataSourceProvider, profileWatcherProvider, contentRepositoryProvider, runtimeDataProvider);
    }

    public static BysonAgent newInstance(IBysonDataSource bysonDataSource, IProfileController.Watcher profileWatcher, IContentRepositoryRx contentRepository, RuntimeData runtimeData) {
        return new BysonAgent(bysonDataSource, profileWatcher, contentRepository, runtimeData);
    }
}
