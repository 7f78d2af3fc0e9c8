/*
 * Builds DepositSettingsCardWalletRepository objects for Dagger's Factory contract from one
 * ICardsSettingsDataSource provider. create wraps the provider once, and each later get() asks the
 * provider for a data source and hands it to newInstance, which calls the constructor.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.repository;

import com.meldalor.paymentsettings.commons.network.ICardsSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositSettingsCardWalletRepository_Factory implements Factory<DepositSettingsCardWalletRepository> {
  private final Provider<ICardsSettingsDataSource> cardsDataSourceProvider;

  public DepositSettingsCardWalletRepository_Factory(
      Provider<ICardsSettingsDataSource> cardsDataSourceProvider) {
    this.cardsDataSourceProvider = cardsDataSourceProvider;
  }

  @Override
  public DepositSettingsCardWalletRepository get() {
    // The provider is queried on every call and newInstance always uses new, so repeated get()
    // calls never share a repository object.
    return newInstance(cardsDataSourceProvider.get());
  }

  public static DepositSettingsCardWalletRepository_Factory create(
      Provider<ICardsSettingsDataSource> cardsDataSourceProvider) {
    return new DepositSettingsCardWalletRepository_Factory(cardsDataSourceProvider);
  }

  public static DepositSettingsCardWalletRepository newInstance(
      ICardsSettingsDataSource cardsDataSource) {
    return new DepositSettingsCardWalletRepository(cardsDataSource);
  }
}
