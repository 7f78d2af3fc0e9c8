/*
 * Creates BonusesViewModel instances from 28 dependencies, each held behind its own javax.inject
 * Provider. The dependencies include the reward, banner, promo-code and loyalty use cases, locale
 * and versions repositories, a session watcher, several mappers, three view-model delegates, a
 * SavedStateHandle, a router, the scopes and a screen-view analytics use case. The create method
 * stores the providers without resolving them. get resolves every provider on each call and passes
 * the results to newInstance, which calls the view-model constructor directly. The dependency list
 * appears in five places: the fields, the constructor, create, get and newInstance. All five must
 * keep the same order and length.
 */
package com.solrerix.ui.bonuses.impl.main;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.versions.api.IVersionsRepository;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.bonuses.api.IActivatePromoCodeUC;
import com.solrerix.domain.bonuses.api.IFindRewardByIDUC;
import com.solrerix.domain.bonuses.api.IGetBannersUC;
import com.solrerix.domain.bonuses.api.IGetHelpCenterRouteUC;
import com.solrerix.domain.bonuses.api.IGetRewardsUC;
import com.solrerix.domain.bonuses.api.IUpdateRewardsUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.loyalty.api.IGetAccountBonusBannersUC;
import com.solrerix.domain.loyalty.api.IHasLoyaltyRequestErrorUC;
import com.solrerix.domain.loyalty.api.IUpdateLoyaltyUC;
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate;
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate;
import com.solrerix.ui.bonuses.impl.main.mapper.BonusesAndPromotionsMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeResultMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromotionsMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.RewardFiltersMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.RewardsMapper;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterVMDelegate;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusesViewModel_Factory implements Factory<BonusesViewModel> {
  /**
   * The next ten fields hold the use-case providers. They come first in every parameter list and
   * in the constructor call that newInstance makes, so adding a use case means inserting it at the
   * same position everywhere.
   */
  private final Provider<IGetRewardsUC> getRewardsUCProvider;

  private final Provider<IUpdateRewardsUC> updateRewardsUCProvider;

  private final Provider<IGetBannersUC> getBannersUCProvider;

  private final Provider<IGetAccountBonusBannersUC> getAccountBonusBannersUCProvider;

  private final Provider<IActivatePromoCodeUC> activatePromoCodeUCProvider;

  private final Provider<IFindRewardByIDUC> findRewardByIDUCProvider;

  private final Provider<IGetHelpCenterRouteUC> getHelpCenterRouteUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IUpdateLoyaltyUC> updateLoyaltyUCProvider;

  private final Provider<IHasLoyaltyRequestErrorUC> hasLoyaltyRequestErrorUCProvider;

  /**
   * The repositories, the session watcher, the sponsor logo provider and the favourite-flag loader
   * follow the use cases. The field for the flag loader is spelled favourite, while its type is
   * spelled favorite; the spelling in the name has no effect on injection.
   */
  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IVersionsRepository> versionsRepositoryProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IFavoriteFlagLoaderProvider> favouriteFlagsLoaderProvider;

  /**
   * These six mapper providers follow the loyalty and session dependencies in the argument order.
   * BonusesViewModel receives each mapper as a separate argument.
   */
  private final Provider<RewardsMapper> rewardsMapperProvider;

  private final Provider<PromotionsMapper> promotionsMapperProvider;

  private final Provider<PromoCodeMapper> promoCodeMapperProvider;

  private final Provider<PromoCodeResultMapper> promoCodeResultMapperProvider;

  private final Provider<BonusesAndPromotionsMapper> bonusesAndPromotionsMapperProvider;

  private final Provider<RewardFiltersMapper> rewardFiltersMapperProvider;

  /**
   * The three delegate providers supply view-model delegates for the history coupon details, the
   * bonus details and the footer. They are passed to BonusesViewModel alongside its own use cases.
   */
  private final Provider<IHistoryCouponDetailsVMDelegate> historyCouponDetailsVMDelegateProvider;

  private final Provider<IBonusDetailsVMDelegate> bonusDetailsVMDelegateProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  /**
   * The SavedStateHandle comes from a provider like every other dependency, so a view model
   * receives the handle that this provider returns at the moment get runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IRouterV2> routerProvider;

  /**
   * Scopes and the screen-view use case close the list. The screen-view provider is the 28th and
   * last argument in every call.
   */
  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider;

  /**
   * The constructor only copies the 28 providers into final fields. No dependency is created until
   * get is called, so constructing the factory has no cost beyond storing references.
   */
  public BonusesViewModel_Factory(Provider<IGetRewardsUC> getRewardsUCProvider,
      Provider<IUpdateRewardsUC> updateRewardsUCProvider,
      Provider<IGetBannersUC> getBannersUCProvider,
      Provider<IGetAccountBonusBannersUC> getAccountBonusBannersUCProvider,
      Provider<IActivatePromoCodeUC> activatePromoCodeUCProvider,
      Provider<IFindRewardByIDUC> findRewardByIDUCProvider,
      Provider<IGetHelpCenterRouteUC> getHelpCenterRouteUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IUpdateLoyaltyUC> updateLoyaltyUCProvider,
      Provider<IHasLoyaltyRequestErrorUC> hasLoyaltyRequestErrorUCProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IVersionsRepository> versionsRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteFlagsLoaderProvider,
      Provider<RewardsMapper> rewardsMapperProvider,
      Provider<PromotionsMapper> promotionsMapperProvider,
      Provider<PromoCodeMapper> promoCodeMapperProvider,
      Provider<PromoCodeResultMapper> promoCodeResultMapperProvider,
      Provider<BonusesAndPromotionsMapper> bonusesAndPromotionsMapperProvider,
      Provider<RewardFiltersMapper> rewardFiltersMapperProvider,
      Provider<IHistoryCouponDetailsVMDelegate> historyCouponDetailsVMDelegateProvider,
      Provider<IBonusDetailsVMDelegate> bonusDetailsVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    // Each assignment pairs a parameter with the field of the same name; a wrong pairing between
    // providers of the same type would go unnoticed by the compiler.
    this.getRewardsUCProvider = getRewardsUCProvider;
    this.updateRewardsUCProvider = updateRewardsUCProvider;
    this.getBannersUCProvider = getBannersUCProvider;
    this.getAccountBonusBannersUCProvider = getAccountBonusBannersUCProvider;
    this.activatePromoCodeUCProvider = activatePromoCodeUCProvider;
    this.findRewardByIDUCProvider = findRewardByIDUCProvider;
    this.getHelpCenterRouteUCProvider = getHelpCenterRouteUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.updateLoyaltyUCProvider = updateLoyaltyUCProvider;
    this.hasLoyaltyRequestErrorUCProvider = hasLoyaltyRequestErrorUCProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.versionsRepositoryProvider = versionsRepositoryProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.favouriteFlagsLoaderProvider = favouriteFlagsLoaderProvider;
    this.rewardsMapperProvider = rewardsMapperProvider;
    this.promotionsMapperProvider = promotionsMapperProvider;
    this.promoCodeMapperProvider = promoCodeMapperProvider;
    this.promoCodeResultMapperProvider = promoCodeResultMapperProvider;
    this.bonusesAndPromotionsMapperProvider = bonusesAndPromotionsMapperProvider;
    this.rewardFiltersMapperProvider = rewardFiltersMapperProvider;
    this.historyCouponDetailsVMDelegateProvider = historyCouponDetailsVMDelegateProvider;
    this.bonusDetailsVMDelegateProvider = bonusDetailsVMDelegateProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.sendScreenViewEventUCProvider = sendScreenViewEventUCProvider;
  }

  /**
   * Each call builds a new BonusesViewModel and calls get on all 28 providers again, in field
   * order. Whether two view models share a mapper, delegate or repository instance depends on the
   * scope of the provider that was passed in, not on this class.
   */
  @Override
  public BonusesViewModel get() {
    // The providers are resolved left to right as the argument list is evaluated. If any get call
    // throws, the remaining providers are not called and no view model is built.
    return newInstance(getRewardsUCProvider.get(), updateRewardsUCProvider.get(), getBannersUCProvider.get(), getAccountBonusBannersUCProvider.get(), activatePromoCodeUCProvider.get(), findRewardByIDUCProvider.get(), getHelpCenterRouteUCProvider.get(), getAppConfigUCProvider.get(), updateLoyaltyUCProvider.get(), hasLoyaltyRequestErrorUCProvider.get(), localeRepositoryProvider.get(), versionsRepositoryProvider.get(), sessionWatcherProvider.get(), sponsorLogoProvider.get(), favouriteFlagsLoaderProvider.get(), rewardsMapperProvider.get(), promotionsMapperProvider.get(), promoCodeMapperProvider.get(), promoCodeResultMapperProvider.get(), bonusesAndPromotionsMapperProvider.get(), rewardFiltersMapperProvider.get(), historyCouponDetailsVMDelegateProvider.get(), bonusDetailsVMDelegateProvider.get(), footerVMDelegateProvider.get(), savedStateHandleProvider.get(), routerProvider.get(), scopesProvider.get(), sendScreenViewEventUCProvider.get());
  }

  /**
   * create lets callers obtain a factory from the providers alone. It forwards them unchanged, and
   * in the same order, to the private-style constructor path below, so its parameter list must
   * stay in step with the constructor's.
   */
  public static BonusesViewModel_Factory create(Provider<IGetRewardsUC> getRewardsUCProvider,
      Provider<IUpdateRewardsUC> updateRewardsUCProvider,
      Provider<IGetBannersUC> getBannersUCProvider,
      Provider<IGetAccountBonusBannersUC> getAccountBonusBannersUCProvider,
      Provider<IActivatePromoCodeUC> activatePromoCodeUCProvider,
      Provider<IFindRewardByIDUC> findRewardByIDUCProvider,
      Provider<IGetHelpCenterRouteUC> getHelpCenterRouteUCProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IUpdateLoyaltyUC> updateLoyaltyUCProvider,
      Provider<IHasLoyaltyRequestErrorUC> hasLoyaltyRequestErrorUCProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IVersionsRepository> versionsRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IFavoriteFlagLoaderProvider> favouriteFlagsLoaderProvider,
      Provider<RewardsMapper> rewardsMapperProvider,
      Provider<PromotionsMapper> promotionsMapperProvider,
      Provider<PromoCodeMapper> promoCodeMapperProvider,
      Provider<PromoCodeResultMapper> promoCodeResultMapperProvider,
      Provider<BonusesAndPromotionsMapper> bonusesAndPromotionsMapperProvider,
      Provider<RewardFiltersMapper> rewardFiltersMapperProvider,
      Provider<IHistoryCouponDetailsVMDelegate> historyCouponDetailsVMDelegateProvider,
      Provider<IBonusDetailsVMDelegate> bonusDetailsVMDelegateProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    // No provider is resolved here; the returned factory defers all work to get.
    return new BonusesViewModel_Factory(getRewardsUCProvider, updateRewardsUCProvider, getBannersUCProvider, getAccountBonusBannersUCProvider, activatePromoCodeUCProvider, findRewardByIDUCProvider, getHelpCenterRouteUCProvider, getAppConfigUCProvider, updateLoyaltyUCProvider, hasLoyaltyRequestErrorUCProvider, localeRepositoryProvider, versionsRepositoryProvider, sessionWatcherProvider, sponsorLogoProvider, favouriteFlagsLoaderProvider, rewardsMapperProvider, promotionsMapperProvider, promoCodeMapperProvider, promoCodeResultMapperProvider, bonusesAndPromotionsMapperProvider, rewardFiltersMapperProvider, historyCouponDetailsVMDelegateProvider, bonusDetailsVMDelegateProvider, footerVMDelegateProvider, savedStateHandleProvider, routerProvider, scopesProvider, sendScreenViewEventUCProvider);
  }

  /**
   * newInstance skips providers entirely and calls the BonusesViewModel constructor with
   * already-built dependencies, which suits callers that wire the view model by hand. The order of
   * the arguments has to match the constructor of BonusesViewModel exactly.
   */
  public static BonusesViewModel newInstance(IGetRewardsUC getRewardsUC,
      IUpdateRewardsUC updateRewardsUC, IGetBannersUC getBannersUC,
      IGetAccountBonusBannersUC getAccountBonusBannersUC,
      IActivatePromoCodeUC activatePromoCodeUC, IFindRewardByIDUC findRewardByIDUC,
      IGetHelpCenterRouteUC getHelpCenterRouteUC, IGetAppConfigUC getAppConfigUC,
      IUpdateLoyaltyUC updateLoyaltyUC, IHasLoyaltyRequestErrorUC hasLoyaltyRequestErrorUC,
      ILocaleRepository localeRepository, IVersionsRepository versionsRepository,
      ISessionController.Watcher sessionWatcher, ISponsorLogoProvider sponsorLogoProvider,
      IFavoriteFlagLoaderProvider favouriteFlagsLoader, RewardsMapper rewardsMapper,
      PromotionsMapper promotionsMapper, PromoCodeMapper promoCodeMapper,
      PromoCodeResultMapper promoCodeResultMapper,
      BonusesAndPromotionsMapper bonusesAndPromotionsMapper, RewardFiltersMapper rewardFiltersMapper,
      IHistoryCouponDetailsVMDelegate historyCouponDetailsVMDelegate,
      IBonusDetailsVMDelegate bonusDetailsVMDelegate, IFooterVMDelegate footerVMDelegate,
      SavedStateHandle savedStateHandle, IRouterV2 router, ViewModelScopes scopes,
      ISendScreenViewEventUC sendScreenViewEventUC) {
    // The arguments are forwarded positionally and without null checks, so any null value reaches
    // the BonusesViewModel constructor unchanged.
    return new BonusesViewModel(getRewardsUC, updateRewardsUC, getBannersUC, getAccountBonusBannersUC, activatePromoCodeUC, findRewardByIDUC, getHelpCenterRouteUC, getAppConfigUC, updateLoyaltyUC, hasLoyaltyRequestErrorUC, localeRepository, versionsRepository, sessionWatcher, sponsorLogoProvider, favouriteFlagsLoader, rewardsMapper, promotionsMapper, promoCodeMapper, promoCodeResultMapper, bonusesAndPromotionsMapper, rewardFiltersMapper, historyCouponDetailsVMDelegate, bonusDetailsVMDelegate, footerVMDelegate, savedStateHandle, router, scopes, sendScreenViewEventUC);
  }
}
