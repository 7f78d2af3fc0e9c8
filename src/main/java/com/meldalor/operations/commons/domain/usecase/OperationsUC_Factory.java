/*
 * Provides OperationsUC objects by taking an IOperationsRepository from its provider on every
 * get() call and handing it to the constructor through newInstance.
 */
package com.meldalor.operations.commons.domain.usecase;

import com.meldalor.operations.api.domain.repository.IOperationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationsUC_Factory implements Factory<OperationsUC> {
    private final Provider<IOperationsRepository> repositoryProvider;

    public OperationsUC_Factory(Provider<IOperationsRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public OperationsUC get() {
        // No instance is cached here, so two calls give two OperationsUC objects, each wrapping
        // whatever repository the provider returns.
        return newInstance(this.repositoryProvider.get());
    }

    public static OperationsUC_Factory create(Provider<IOperationsRepository> repositoryProvider) {
        return new OperationsUC_Factory(repositoryProvider);
    }

    public static OperationsUC newInstance(IOperationsRepository repository) {
        return new OperationsUC(repository);
    }
}
