/*
 * Assembles FavoriteTeamOnboardingViewModel for Dagger from three providers: the scopes, the
 * schedulers and the onboarding controller. create() stores the providers in a new factory. get()
 * resolves them in that order on each call, and newInstance passes the resolved objects straight
 * to the view model constructor.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.onboarding.api.domain.IOnboardingController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteTeamOnboardingViewModel_Factory implements Factory<FavoriteTeamOnboardingViewModel> {
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  public FavoriteTeamOnboardingViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
  }

  @Override
  public FavoriteTeamOnboardingViewModel get() {
    return newInstance(scopesProvider.get(), schedulersProvider.get(), onboardingControllerProvider.get());
  }

  public static FavoriteTeamOnboardingViewModel_Factory create(
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    return new FavoriteTeamOnboardingViewModel_Factory(scopesProvider, schedulersProvider, onboardingControllerProvider);
  }

  /**
   * Builds the view model from scopes, schedulers and a controller that are already resolved, for
   * callers that hold these objects rather than providers.
   */
  public static FavoriteTeamOnboardingViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IOnboardingController onboardingController) {
    return new FavoriteTeamOnboardingViewModel(scopesProvider, schedulersProvider, onboardingController);
  }
}
