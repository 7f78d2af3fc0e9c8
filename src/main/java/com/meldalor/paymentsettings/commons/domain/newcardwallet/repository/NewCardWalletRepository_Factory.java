/*
 * Creates NewCardWalletRepository objects from an ICardsSettingsDataSource provider in the shape
 * of a Dagger Factory: create stores the provider, get() resolves it on each call, and newInstance
 * runs the constructor.
 */
package com.meldalor.paymentsettings.commons.domain.newcardwallet.repository;

import com.meldalor.paymentsettings.commons.network.ICardsSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewCardWalletRepository_Factory implements Factory<NewCardWalletRepository> {
  private final Provider<ICardsSettingsDataSource> cardsDataSourceProvider;

  public NewCardWalletRepository_Factory(
      Provider<ICardsSettingsDataSource> cardsDataSourceProvider) {
    this.cardsDataSourceProvider = cardsDataSourceProvider;
  }

  @Override
  public NewCardWalletRepository get() {
    return newInstance(cardsDataSourceProvider.get());
  }

  public static NewCardWalletRepository_Factory create(
      Provider<ICardsSettingsDataSource> cardsDataSourceProvider) {
    return new NewCardWalletRepository_Factory(cardsDataSourceProvider);
  }

  /**
   * Static, so a caller that already holds a data source can build the repository without a
   * provider; no null check is made here.
   */
  public static NewCardWalletRepository newInstance(ICardsSettingsDataSource cardsDataSource) {
    return new NewCardWalletRepository(cardsDataSource);
  }
}
