/*
 * Builds BetSettingsVMDelegate objects for Dagger from seven providers held as fields. The
 * constructor and create only store the providers and resolve nothing. get() calls each provider
 * once, left to right, and passes the results to newInstance, which calls the delegate's
 * constructor in the same order. newInstance can also be called directly with ready-made
 * dependencies, which skips the providers entirely.
 */
package com.meldalor.betting.impl.ui.delegate;

import com.meldalor.betting.api.domain.usecase.IBetSellUC;
import com.meldalor.betting.api.domain.usecase.IBetSettingsUC;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BetSettingsVMDelegate_Factory implements Factory<BetSettingsVMDelegate> {
  private final Provider<IBetSettingsUC> betSettingsUCProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * Has the same type as scopesProvider, so the compiler cannot tell the two apart. Swapping them
   * in any argument list here still compiles, but the delegate then gets the general scopes where
   * it expects the activity ones, and the reverse.
   */
  private final Provider<IScopesProvider> activityScopesProvider;

  private final Provider<IBetSellUC> betSellUCProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public BetSettingsVMDelegate_Factory(Provider<IBetSettingsUC> betSettingsUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IScopesProvider> activityScopesProvider, Provider<IBetSellUC> betSellUCProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.betSettingsUCProvider = betSettingsUCProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    // Keeps activity scopes in the fourth slot, right after scopesProvider, to match the fourth
    // parameter of newInstance and of the delegate's constructor.
    this.activityScopesProvider = activityScopesProvider;
    this.betSellUCProvider = betSellUCProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public BetSettingsVMDelegate get() {
    // Each call resolves every provider again, so whether two delegates share a dependency depends
    // on how that provider is bound. If any get() throws, the providers after it are not called
    // and no delegate is built.
    return newInstance(betSettingsUCProvider.get(), schedulerProvider.get(), scopesProvider.get(), activityScopesProvider.get(), betSellUCProvider.get(), currencyFormatterProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Static equivalent of the constructor; the factory it returns has not resolved any provider
   * yet.
   */
  public static BetSettingsVMDelegate_Factory create(
      Provider<IBetSettingsUC> betSettingsUCProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IScopesProvider> activityScopesProvider, Provider<IBetSellUC> betSellUCProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BetSettingsVMDelegate_Factory(betSettingsUCProvider, schedulerProvider, scopesProvider, activityScopesProvider, betSellUCProvider, currencyFormatterProvider, appFeaturesProvider);
  }

  public static BetSettingsVMDelegate newInstance(IBetSettingsUC betSettingsUC,
      ISchedulerProvider scheduler, IScopesProvider scopes, IScopesProvider activityScopes,
      IBetSellUC betSellUC, ICurrencyFormatter currencyFormatter, IAppFeatures appFeatures) {
    // Every call makes a new delegate, even when the same dependency objects are passed in.
    return new BetSettingsVMDelegate(betSettingsUC, scheduler, scopes, activityScopes, betSellUC, currencyFormatter, appFeatures);
  }
}
