package com.solrerix.app.di;

import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.FavoriteTeamsRepository_Factory;
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SyncFavoriteTeamsUC;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SyncFavoriteTeamsUC_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The favourite teams, written by hand: one repository for the app (the config's teams named from
 * the CMS, the client's choice kept on the device and sent to the push subscriptions) and the
 * sync the controllers coordinator runs on each start.
 */
public final class FavoriteTeamsGraph {
  public final Provider<IFavoriteTeamsRepository> favoriteTeamsRepositoryProvider;

  public final Provider<SyncFavoriteTeamsUC> syncFavoriteTeamsUCProvider;

  @SuppressWarnings("unchecked")
  FavoriteTeamsGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    this.favoriteTeamsRepositoryProvider = DoubleCheck.provider((Provider<IFavoriteTeamsRepository>) (Provider<?>)
        FavoriteTeamsRepository_Factory.create(splash::contentRepository, component::context,
            app.appFeaturesProvider, splash::subscriptionRepository));
    this.syncFavoriteTeamsUCProvider = SyncFavoriteTeamsUC_Factory.create(favoriteTeamsRepositoryProvider);
  }
}
