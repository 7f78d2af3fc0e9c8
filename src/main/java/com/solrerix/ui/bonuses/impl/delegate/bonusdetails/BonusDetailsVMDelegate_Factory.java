/*
 * Dagger factory that builds BonusDetailsVMDelegate from ten dependencies, each held as a
 * Provider. get resolves every provider at call time and passes the results, in constructor order,
 * to newInstance, which calls the constructor; create only wraps the ten providers in a new
 * factory. Because get always reaches the constructor, each call yields a new delegate, while
 * whether its dependencies are shared depends on how each Provider is bound.
 */
package com.solrerix.ui.bonuses.impl.delegate.bonusdetails;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.bonuses.api.IActivateBonusUC;
import com.solrerix.domain.bonuses.api.IFindBonusByIDUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC;
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC;
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper.BonusDetailsMapper;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusDetailsVMDelegate_Factory implements Factory<BonusDetailsVMDelegate> {
  /**
   * Providers are kept unresolved, so no dependency is obtained until get runs.
   */
  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IFindBonusByIDUC> findBonusByIDUCProvider;

  private final Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider;

  private final Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider;

  private final Provider<IActivateBonusUC> activateBonusUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<BonusDetailsMapper> bonusDetailsMapperProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  /**
   * Only stores the ten providers without calling any of them, so creating the factory builds
   * nothing.
   */
  public BonusDetailsVMDelegate_Factory(Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IFindBonusByIDUC> findBonusByIDUCProvider,
      Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider,
      Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider,
      Provider<IActivateBonusUC> activateBonusUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<BonusDetailsMapper> bonusDetailsMapperProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider) {
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.findBonusByIDUCProvider = findBonusByIDUCProvider;
    this.findWinbackBonusPromoIDUCProvider = findWinbackBonusPromoIDUCProvider;
    this.getProgressBannerUrlUCProvider = getProgressBannerUrlUCProvider;
    this.activateBonusUCProvider = activateBonusUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.bonusDetailsMapperProvider = bonusDetailsMapperProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
  }

  @Override
  public BonusDetailsVMDelegate get() {
    // Calls get on all ten providers in parameter order on every call; a provider that throws
    // stops the build before the delegate's constructor runs.
    return newInstance(localeRepositoryProvider.get(), findBonusByIDUCProvider.get(), findWinbackBonusPromoIDUCProvider.get(), getProgressBannerUrlUCProvider.get(), activateBonusUCProvider.get(), getAppConfigUCProvider.get(), bonusDetailsMapperProvider.get(), urlFormatterProvider.get(), routerProvider.get(), scopesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning a new factory for the given
   * providers.
   */
  public static BonusDetailsVMDelegate_Factory create(
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IFindBonusByIDUC> findBonusByIDUCProvider,
      Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider,
      Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider,
      Provider<IActivateBonusUC> activateBonusUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<BonusDetailsMapper> bonusDetailsMapperProvider,
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider) {
    return new BonusDetailsVMDelegate_Factory(localeRepositoryProvider, findBonusByIDUCProvider, findWinbackBonusPromoIDUCProvider, getProgressBannerUrlUCProvider, activateBonusUCProvider, getAppConfigUCProvider, bonusDetailsMapperProvider, urlFormatterProvider, routerProvider, scopesProvider);
  }

  /**
   * Takes already resolved instances rather than providers and calls the constructor directly; get
   * routes through here, so both paths build the delegate the same way.
   */
  public static BonusDetailsVMDelegate newInstance(ILocaleRepository localeRepository,
      IFindBonusByIDUC findBonusByIDUC, IFindWinbackBonusPromoIDUC findWinbackBonusPromoIDUC,
      IGetProgressBannerUrlUC getProgressBannerUrlUC, IActivateBonusUC activateBonusUC,
      IGetAppConfigUC getAppConfigUC, BonusDetailsMapper bonusDetailsMapper,
      IUrlFormatter urlFormatter, IRouterV2 router, ViewModelScopes scopes) {
    // No null checks are made here: whatever the callers or providers supply is passed on
    // unchanged.
    return new BonusDetailsVMDelegate(localeRepository, findBonusByIDUC, findWinbackBonusPromoIDUC, getProgressBannerUrlUC, activateBonusUC, getAppConfigUC, bonusDetailsMapper, urlFormatter, router, scopes);
  }
}
