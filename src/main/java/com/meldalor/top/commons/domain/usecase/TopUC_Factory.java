/*
 * Assembles TopUC from four collaborators: the top repository, a use-case mapper, a bet use case
 * and a favorite-disciplines use case. The constructor sets the four final Provider fields once.
 * get() resolves them in declaration order and passes the results to newInstance, so every call
 * yields a separate TopUC. create(...) is a static equivalent of the constructor.
 */
package com.meldalor.top.commons.domain.usecase;

import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC;
import com.meldalor.top.commons.domain.mapper.ITopUCMapper;
import com.meldalor.top.commons.domain.repository.ITopRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopUC_Factory implements Factory<TopUC> {
  private final Provider<ITopRepository> topRepositoryProvider;

  private final Provider<ITopUCMapper> mapperProvider;

  private final Provider<IBetUC> betUCProvider;

  private final Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider;

  public TopUC_Factory(Provider<ITopRepository> topRepositoryProvider,
      Provider<ITopUCMapper> mapperProvider, Provider<IBetUC> betUCProvider,
      Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider) {
    this.topRepositoryProvider = topRepositoryProvider;
    this.mapperProvider = mapperProvider;
    this.betUCProvider = betUCProvider;
    this.favoriteDisciplinesUCProvider = favoriteDisciplinesUCProvider;
  }

  @Override
  public TopUC get() {
    // Arguments are evaluated left to right, so if an earlier Provider throws, the later ones are
    // never asked and no TopUC is built.
    return newInstance(topRepositoryProvider.get(), mapperProvider.get(), betUCProvider.get(), favoriteDisciplinesUCProvider.get());
  }

  public static TopUC_Factory create(Provider<ITopRepository> topRepositoryProvider,
      Provider<ITopUCMapper> mapperProvider, Provider<IBetUC> betUCProvider,
      Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider) {
    return new TopUC_Factory(topRepositoryProvider, mapperProvider, betUCProvider, favoriteDisciplinesUCProvider);
  }

  public static TopUC newInstance(ITopRepository topRepository, ITopUCMapper mapper,
      IBetUC betUC, IFavoriteDisciplinesUC favoriteDisciplinesUC) {
    return new TopUC(topRepository, mapper, betUC, favoriteDisciplinesUC);
  }
}
