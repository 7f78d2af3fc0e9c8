/*
 * Assembles BetSettingsUC from thirteen dependencies. These cover session and profile watchers,
 * both the Watcher and Updater views of the bet preferences controller, and the restriction
 * features agent. They also include runtime data, the content repository, app features, currency
 * formatting and creation, two stake limit providers, and app meta info. The constructor stores
 * one provider per dependency and calls none of them. get() resolves all thirteen in declaration
 * order and passes them to newInstance, which is the only place the BetSettingsUC constructor is
 * called. create and newInstance expose the wrapping step and the construction step separately to
 * other wiring.
 */
package com.meldalor.betting.commons.domain.usecase;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFastBetLimitsProvider;
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFavoriteStakeLimitsProvider;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.restrictions.api.domain.agent.IRestrictionFeaturesAgent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetSettingsUC_Factory implements Factory<BetSettingsUC> {
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  /**
   * This field and the one at 267 hold two views of the bet preferences controller. They are
   * injected separately, so BetSettingsUC receives the Watcher and the Updater as distinct
   * arguments, fourth and fifth apart in the argument order.
   */
  private final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  private final Provider<IRestrictionFeaturesAgent> restrictionAgentProvider;

  private final Provider<IProfileController.Watcher> profileWatcherProvider;

  private final Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider;

  /**
   * RuntimeData is injected as a concrete class rather than an interface. Its provider is resolved
   * on each get() like every other dependency.
   */
  private final Provider<RuntimeData> runtimeDataProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  /**
   * The fields at 277 and 279 are providers of limit providers. get() unwraps one level, so
   * BetSettingsUC receives the IFastBetLimitsProvider and IFavoriteStakeLimitsProvider objects
   * themselves.
   */
  private final Provider<IFastBetLimitsProvider> fastBetLimitsProvider;

  private final Provider<IFavoriteStakeLimitsProvider> favoriteStakeLimitsProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * Storing providers without calling them means building this factory triggers no construction
   * upstream. Each dependency is only requested once get() runs.
   */
  public BetSettingsUC_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IRestrictionFeaturesAgent> restrictionAgentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFastBetLimitsProvider> fastBetLimitsProvider,
      Provider<IFavoriteStakeLimitsProvider> favoriteStakeLimitsProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.betPreferencesWatcherProvider = betPreferencesWatcherProvider;
    this.restrictionAgentProvider = restrictionAgentProvider;
    this.profileWatcherProvider = profileWatcherProvider;
    this.betPreferencesUpdaterProvider = betPreferencesUpdaterProvider;
    this.runtimeDataProvider = runtimeDataProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.fastBetLimitsProvider = fastBetLimitsProvider;
    this.favoriteStakeLimitsProvider = favoriteStakeLimitsProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public BetSettingsUC get() {
    // Java evaluates these thirteen calls left to right. If, for example, the content repository's
    // provider throws, the providers for app features through app meta info are never called and
    // no BetSettingsUC exists. A successful call always constructs a new BetSettingsUC, because
    // this factory keeps no instance.
    return newInstance(sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), restrictionAgentProvider.get(), profileWatcherProvider.get(), betPreferencesUpdaterProvider.get(), runtimeDataProvider.get(), contentRepositoryProvider.get(), appFeaturesProvider.get(), currencyFormatterProvider.get(), fastBetLimitsProvider.get(), favoriteStakeLimitsProvider.get(), currencyFactoryProvider.get(), appMetaInfoProvider.get());
  }

  public static BetSettingsUC_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider,
      Provider<IRestrictionFeaturesAgent> restrictionAgentProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IBetPreferencesController.Updater> betPreferencesUpdaterProvider,
      Provider<RuntimeData> runtimeDataProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IFastBetLimitsProvider> fastBetLimitsProvider,
      Provider<IFavoriteStakeLimitsProvider> favoriteStakeLimitsProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    // create passes its arguments straight through in the same positional order as the
    // constructor. Nothing is resolved at this point.
    return new BetSettingsUC_Factory(sessionWatcherProvider, betPreferencesWatcherProvider, restrictionAgentProvider, profileWatcherProvider, betPreferencesUpdaterProvider, runtimeDataProvider, contentRepositoryProvider, appFeaturesProvider, currencyFormatterProvider, fastBetLimitsProvider, favoriteStakeLimitsProvider, currencyFactoryProvider, appMetaInfoProvider);
  }

  /**
   * Inside this static method, fastBetLimitsProvider and favoriteStakeLimitsProvider are the
   * resolved parameters, not the Provider fields with the same names. A static method cannot reach
   * instance fields, so these names refer only to the parameters.
   */
  public static BetSettingsUC newInstance(ISessionController.Watcher sessionWatcher,
      IBetPreferencesController.Watcher betPreferencesWatcher,
      IRestrictionFeaturesAgent restrictionAgent, IProfileController.Watcher profileWatcher,
      IBetPreferencesController.Updater betPreferencesUpdater, RuntimeData runtimeData,
      IContentRepositoryRx contentRepository, IAppFeatures appFeatures,
      ICurrencyFormatter currencyFormatter, IFastBetLimitsProvider fastBetLimitsProvider,
      IFavoriteStakeLimitsProvider favoriteStakeLimitsProvider,
      ICurrencyFactory currencyFactory, IAppMetaInfo appMetaInfo) {
    // The argument order matches the declared fields: session watcher first, then preferences
    // watcher, restriction agent, profile watcher, preferences updater, and so on through app meta
    // info. Adding a dependency means updating the fields, both constructors, create, get() and
    // this call in step.
    return new BetSettingsUC(sessionWatcher, betPreferencesWatcher, restrictionAgent, profileWatcher, betPreferencesUpdater, runtimeData, contentRepository, appFeatures, currencyFormatter, fastBetLimitsProvider, favoriteStakeLimitsProvider, currencyFactory, appMetaInfo);
  }
}
