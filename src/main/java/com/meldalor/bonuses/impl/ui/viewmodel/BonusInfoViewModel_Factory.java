/*
 * Creates BonusInfoViewModel instances from six injected dependencies: a SavedStateHandle, scope
 * and scheduler providers, a bonus rewards use case, the bonus-to-view-object mapper and a locale
 * manager. The constructor only stores one Provider per dependency and resolves none of them.
 * get() fetches a value from each provider and passes them to newInstance, the single place that
 * calls the view model constructor, so create, get and direct callers all rely on its argument
 * order.
 */
package com.meldalor.bonuses.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.bonuses.impl.domain.IBonusRewardsUC;
import com.meldalor.bonuses.impl.ui.utils.BonusToVOMapper;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusInfoViewModel_Factory implements Factory<BonusInfoViewModel> {
  /**
   * Like every provider field here, this one is resolved only in get(), so the factory itself can
   * exist before any of its dependencies are built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IBonusRewardsUC> bonusRewardsUCProvider;

  private final Provider<BonusToVOMapper> bonusToVOMapperProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  public BonusInfoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IBonusRewardsUC> bonusRewardsUCProvider,
      Provider<BonusToVOMapper> bonusToVOMapperProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.bonusRewardsUCProvider = bonusRewardsUCProvider;
    this.bonusToVOMapperProvider = bonusToVOMapperProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public BonusInfoViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // order; if one throws, the later ones are not called and no view model is created.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(),
        schedulersProvider.get(), bonusRewardsUCProvider.get(), bonusToVOMapperProvider.get(),
        localeManagerProvider.get());
  }

  public static BonusInfoViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider, Provider<ISchedulerProvider> schedulersProvider,
      Provider<IBonusRewardsUC> bonusRewardsUCProvider,
      Provider<BonusToVOMapper> bonusToVOMapperProvider,
      Provider<ILocaleManager> localeManagerProvider) {
    return new BonusInfoViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, bonusRewardsUCProvider, bonusToVOMapperProvider, localeManagerProvider);
  }

  /**
   * A new view model dependency needs a matching parameter here, a provider field, a constructor
   * and create parameter, and an extra argument in get().
   */
  public static BonusInfoViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulersProvider,
      IBonusRewardsUC bonusRewardsUC, BonusToVOMapper bonusToVOMapper,
      ILocaleManager localeManager) {
    return new BonusInfoViewModel(savedStateHandle, scopesProvider, schedulersProvider, bonusRewardsUC, bonusToVOMapper, localeManager);
  }
}
