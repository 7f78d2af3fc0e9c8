/*
 * Assembles SportUC objects for Dagger from eight providers: the sport repository, special tables
 * catalog, favorite visual settings, flags, event subscriptions, bet use case, mapper and favorite
 * disciplines use case. The constructor and create only store the providers, and nothing is
 * resolved until get(). get() asks each provider for its value and hands all eight to newInstance.
 * Because newInstance always calls the SportUC constructor, each get() yields a separate SportUC.
 * Whether the eight dependencies are shared between those objects depends on the providers passed
 * in.
 */
package com.meldalor.line.commons.domain.usecase;

import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.line.commons.domain.mapper.ISportUCMapper;
import com.meldalor.line.commons.domain.repository.ISportRepository;
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository;
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SportUC_Factory implements Factory<SportUC> {
  /**
   * The fields keep providers rather than resolved values, so building this factory does not build
   * any of the eight dependencies.
   */
  private final Provider<ISportRepository> sportRepositoryProvider;

  private final Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider;

  private final Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider;

  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<IEventSubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IBetUC> betUCProvider;

  private final Provider<ISportUCMapper> mapperProvider;

  private final Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider;

  public SportUC_Factory(Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<IEventSubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IBetUC> betUCProvider, Provider<ISportUCMapper> mapperProvider,
      Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider) {
    this.sportRepositoryProvider = sportRepositoryProvider;
    this.specialTablesCatalogRepositoryProvider = specialTablesCatalogRepositoryProvider;
    this.favoriteSettingsRepositoryProvider = favoriteSettingsRepositoryProvider;
    this.flagsRepositoryProvider = flagsRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.betUCProvider = betUCProvider;
    this.mapperProvider = mapperProvider;
    this.favoriteDisciplinesUCProvider = favoriteDisciplinesUCProvider;
  }

  @Override
  public SportUC get() {
    // Arguments are evaluated left to right, so the providers are asked in this order, from the
    // sport repository through to the favorite disciplines use case; if one throws, the ones after
    // it are never asked and no SportUC is created.
    return newInstance(sportRepositoryProvider.get(), specialTablesCatalogRepositoryProvider.get(), favoriteSettingsRepositoryProvider.get(), flagsRepositoryProvider.get(), subscriptionRepositoryProvider.get(), betUCProvider.get(), mapperProvider.get(), favoriteDisciplinesUCProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and returns a new factory, leaving
   * every provider unread.
   */
  public static SportUC_Factory create(
      Provider<ISportRepository> sportRepositoryProvider,
      Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider,
      Provider<IVisualFavoriteSettingsRepository> favoriteSettingsRepositoryProvider,
      Provider<IFlagsRepository> flagsRepositoryProvider,
      Provider<IEventSubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IBetUC> betUCProvider, Provider<ISportUCMapper> mapperProvider,
      Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider) {
    return new SportUC_Factory(sportRepositoryProvider, specialTablesCatalogRepositoryProvider, favoriteSettingsRepositoryProvider, flagsRepositoryProvider, subscriptionRepositoryProvider, betUCProvider, mapperProvider, favoriteDisciplinesUCProvider);
  }

  /**
   * Builds a SportUC from values already in hand, so callers can bypass the providers; the
   * arguments are forwarded unchanged and in the same order to the SportUC constructor.
   */
  public static SportUC newInstance(ISportRepository sportRepository,
      ISpecialTablesCatalogRepository specialTablesCatalogRepository,
      IVisualFavoriteSettingsRepository favoriteSettingsRepository,
      IFlagsRepository flagsRepository, IEventSubscriptionRepository subscriptionRepository,
      IBetUC betUC, ISportUCMapper mapper, IFavoriteDisciplinesUC favoriteDisciplinesUC) {
    return new SportUC(sportRepository, specialTablesCatalogRepository, favoriteSettingsRepository, flagsRepository, subscriptionRepository, betUC, mapper, favoriteDisciplinesUC);
  }
}
