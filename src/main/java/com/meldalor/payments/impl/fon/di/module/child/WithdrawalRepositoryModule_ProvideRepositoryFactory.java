/*
 * Builds the withdrawal repository from a deposit data source, a withdrawal data source and a
 * customer support data source, each taken from its provider and passed to
 * WithdrawalRepositoryModule.provideRepository. Construction and create only store the module and
 * the providers. Each get() resolves all three in that order and hands them to the static
 * provideRepository, which turns a null result into a NullPointerException.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository;
import com.meldalor.payments.commons.network.datasource.IDepositDataSource;
import com.meldalor.payments.commons.network.datasource.IWithdrawalDataSource;
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WithdrawalRepositoryModule_ProvideRepositoryFactory implements Factory<IWithdrawalRepository> {
  private final WithdrawalRepositoryModule module;

  private final Provider<IDepositDataSource> depositDataSourceProvider;

  private final Provider<IWithdrawalDataSource> withdrawalDataSourceProvider;

  private final Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider;

  public WithdrawalRepositoryModule_ProvideRepositoryFactory(WithdrawalRepositoryModule module,
      Provider<IDepositDataSource> depositDataSourceProvider,
      Provider<IWithdrawalDataSource> withdrawalDataSourceProvider,
      Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider) {
    this.module = module;
    this.depositDataSourceProvider = depositDataSourceProvider;
    this.withdrawalDataSourceProvider = withdrawalDataSourceProvider;
    this.customerSupportDataSourceProvider = customerSupportDataSourceProvider;
  }

  @Override
  public IWithdrawalRepository get() {
    // Providers are asked left to right on every call, so a failing deposit source stops the other
    // two from being resolved, and repeated calls rebuild the repository unless the providers or
    // the module share instances.
    return provideRepository(module, depositDataSourceProvider.get(), withdrawalDataSourceProvider.get(), customerSupportDataSourceProvider.get());
  }

  public static WithdrawalRepositoryModule_ProvideRepositoryFactory create(
      WithdrawalRepositoryModule module, Provider<IDepositDataSource> depositDataSourceProvider,
      Provider<IWithdrawalDataSource> withdrawalDataSourceProvider,
      Provider<ICustomerSupportDataSource> customerSupportDataSourceProvider) {
    return new WithdrawalRepositoryModule_ProvideRepositoryFactory(module, depositDataSourceProvider, withdrawalDataSourceProvider, customerSupportDataSourceProvider);
  }

  public static IWithdrawalRepository provideRepository(WithdrawalRepositoryModule instance,
      IDepositDataSource depositDataSource, IWithdrawalDataSource withdrawalDataSource,
      ICustomerSupportDataSource customerSupportDataSource) {
    // Rejects a null result from the module with a NullPointerException, so callers of get() or of
    // this method never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(depositDataSource, withdrawalDataSource, customerSupportDataSource));
  }
}
