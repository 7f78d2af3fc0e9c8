/*
 * Supplies OperationsRepository objects to Dagger. A data source and two mappers are held as
 * providers, and each get() call resolves all three and passes them to newInstance, which calls
 * the repository constructor. The factory stores no repository, so whether repositories or mappers
 * are shared between calls depends on how the providers are bound. The static create builds the
 * factory from providers, and the static newInstance builds a repository from values already in
 * hand.
 */
package com.meldalor.operations.commons.domain.repository;

import com.meldalor.operations.commons.domain.mapper.HistoryItemDetailsResponseMapper;
import com.meldalor.operations.commons.domain.mapper.LineCouponMapper;
import com.meldalor.operations.commons.network.IOperationsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationsRepository_Factory implements Factory<OperationsRepository> {
    private final Provider<IOperationsDataSource> operationsDataSourceProvider;
    private final Provider<LineCouponMapper> lineCouponMapperProvider;
    private final Provider<HistoryItemDetailsResponseMapper> historyItemDetailsResponseMapperProvider;

    public OperationsRepository_Factory(Provider<IOperationsDataSource> operationsDataSourceProvider, Provider<LineCouponMapper> lineCouponMapperProvider, Provider<HistoryItemDetailsResponseMapper> historyItemDetailsResponseMapperProvider) {
        this.operationsDataSourceProvider = operationsDataSourceProvider;
        this.lineCouponMapperProvider = lineCouponMapperProvider;
        this.historyItemDetailsResponseMapperProvider = historyItemDetailsResponseMapperProvider;
    }

    @Override
    public OperationsRepository get() {
        // The data source is resolved first, then the line coupon mapper, then the details mapper;
        // a failure in an earlier provider stops the later ones from being asked.
        return newInstance(this.operationsDataSourceProvider.get(), this.lineCouponMapperProvider.get(), this.historyItemDetailsResponseMapperProvider.get());
    }

    public static OperationsRepository_Factory create(Provider<IOperationsDataSource> operationsDataSourceProvider, Provider<LineCouponMapper> lineCouponMapperProvider, Provider<HistoryItemDetailsResponseMapper> historyItemDetailsResponseMapperProvider) {
        return new OperationsRepository_Factory(operationsDataSourceProvider, lineCouponMapperProvider, historyItemDetailsResponseMapperProvider);
    }

    /**
     * The argument order matches the parameter order of the OperationsRepository constructor.
     */
    public static OperationsRepository newInstance(IOperationsDataSource operationsDataSource, LineCouponMapper lineCouponMapper, HistoryItemDetailsResponseMapper historyItemDetailsResponseMapper) {
        return new OperationsRepository(operationsDataSource, lineCouponMapper, historyItemDetailsResponseMapper);
    }
}
