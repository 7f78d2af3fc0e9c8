/*
 * Provides BetTypeUC objects by asking the single IOperationsRepository provider for a repository
 * on each get() call and wrapping it through newInstance.
 */
package com.meldalor.operations.commons.domain.usecase;

import com.meldalor.operations.api.domain.repository.IOperationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetTypeUC_Factory implements Factory<BetTypeUC> {
    private final Provider<IOperationsRepository> repositoryProvider;

    public BetTypeUC_Factory(Provider<IOperationsRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public BetTypeUC get() {
        // A new BetTypeUC is built per call, and whether it shares its repository with others
        // depends on that provider.
        return newInstance(this.repositoryProvider.get());
    }

    public static BetTypeUC_Factory create(Provider<IOperationsRepository> repositoryProvider) {
        return new BetTypeUC_Factory(repositoryProvider);
    }

    public static BetTypeUC newInstance(IOperationsRepository repository) {
        return new BetTypeUC(repository);
    }
}
