/*
 * Assembles GetBannersUC from eight collaborators: the bonuses, loyalty and locale repositories,
 * an IFindWinbackBonusPromoIDUC, an IGetAppConfigUC, a session watcher, a JSON converter and a URL
 * formatter. The factory keeps one provider per collaborator and resolves none of them until get.
 * get then asks every provider once and passes the eight values positionally into newInstance,
 * which calls the GetBannersUC constructor. The constructor, create and newInstance all repeat the
 * same parameter list, so adding or reordering a dependency means changing the constructor,
 * create, newInstance and get together.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.data.bonuses.api.IBonusesRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.loyalty.api.ILoyaltyRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBannersUC_Factory implements Factory<GetBannersUC> {
  private final Provider<IBonusesRepository> bonusesRepositoryProvider;

  private final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  /**
   * The session dependency is the nested Watcher type of ISessionController, not the controller
   * itself.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  public GetBannersUC_Factory(Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    this.bonusesRepositoryProvider = bonusesRepositoryProvider;
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.findWinbackBonusPromoIDUCProvider = findWinbackBonusPromoIDUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.jsonConverterProvider = jsonConverterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public GetBannersUC get() {
    // Providers are queried left to right in declaration order, one value each, and a new
    // GetBannersUC is returned per call. An exception from any provider ends the call before the
    // later providers run.
    return newInstance(bonusesRepositoryProvider.get(), loyaltyRepositoryProvider.get(), localeRepositoryProvider.get(), findWinbackBonusPromoIDUCProvider.get(), getAppConfigUCProvider.get(), sessionWatcherProvider.get(), jsonConverterProvider.get(), urlFormatterProvider.get());
  }

  public static GetBannersUC_Factory create(
      Provider<IBonusesRepository> bonusesRepositoryProvider,
      Provider<ILoyaltyRepository> loyaltyRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    // Equivalent to the public constructor: it stores the eight providers without checking them or
    // resolving any of them.
    return new GetBannersUC_Factory(bonusesRepositoryProvider, loyaltyRepositoryProvider, localeRepositoryProvider, findWinbackBonusPromoIDUCProvider, getAppConfigUCProvider, sessionWatcherProvider, jsonConverterProvider, urlFormatterProvider);
  }

  /**
   * Positional parameters: this order must stay aligned with the GetBannersUC constructor's
   * parameter list.
   */
  public static GetBannersUC newInstance(IBonusesRepository bonusesRepository,
      ILoyaltyRepository loyaltyRepository, ILocaleRepository localeRepository,
      IFindWinbackBonusPromoIDUC findWinbackBonusPromoIDUC, IGetAppConfigUC getAppConfigUC,
      ISessionController.Watcher sessionWatcher, IJSONConverter jsonConverter, IUrlFormatter urlFormatter) {
    return new GetBannersUC(bonusesRepository, loyaltyRepository, localeRepository, findWinbackBonusPromoIDUC, getAppConfigUC, sessionWatcher, jsonConverter, urlFormatter);
  }
}
