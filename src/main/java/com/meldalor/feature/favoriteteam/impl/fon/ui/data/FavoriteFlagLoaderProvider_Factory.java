/*
 * Creates FavoriteFlagLoaderProvider for Dagger from two providers, one for
 * IFavoriteTeamsRepository and one for IThemeManager. get() resolves the repository first and the
 * theme manager second. It then hands both to newInstance, which calls the constructor in that
 * argument order. create() wraps the two providers in a new factory.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.data;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteFlagLoaderProvider_Factory implements Factory<FavoriteFlagLoaderProvider> {
  private final Provider<IFavoriteTeamsRepository> repositoryProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  public FavoriteFlagLoaderProvider_Factory(Provider<IFavoriteTeamsRepository> repositoryProvider,
      Provider<IThemeManager> themeManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public FavoriteFlagLoaderProvider get() {
    return newInstance(repositoryProvider.get(), themeManagerProvider.get());
  }

  public static FavoriteFlagLoaderProvider_Factory create(
      Provider<IFavoriteTeamsRepository> repositoryProvider,
      Provider<IThemeManager> themeManagerProvider) {
    return new FavoriteFlagLoaderProvider_Factory(repositoryProvider, themeManagerProvider);
  }

  public static FavoriteFlagLoaderProvider newInstance(IFavoriteTeamsRepository repository,
      IThemeManager themeManager) {
    return new FavoriteFlagLoaderProvider(repository, themeManager);
  }
}
