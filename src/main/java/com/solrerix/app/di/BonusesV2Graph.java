/*
 * Wires the bonuses V2 graph by hand in Dagger's generated style. The constructor takes the
 * outside providers, chains the generated factories into providers and keeps them in fields for
 * other graphs to read. Data goes from the bonuses data source and the loyalty controller into two
 * repositories, from those into the use-case providers, and from there into the bonus details
 * delegate that bonusDetailsVMDelegate builds. Only the dispatchers and the two repositories are
 * wrapped in DoubleCheck. Each provider is created before any factory that takes it, which fixes
 * the order of the constructor's steps.
 */
package com.solrerix.app.di;

import android.content.Context;
import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.bonuses.api.IBonusesRepository;
import com.solrerix.data.bonuses.impl.BonusesRepositoryMapper_Factory;
import com.solrerix.data.bonuses.impl.BonusesRepository_Factory;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.device.info.api.IDeviceInfoRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.loyalty.api.ILoyaltyRepository;
import com.solrerix.data.loyalty.impl.LoyaltyRepository_Factory;
import com.solrerix.domain.bonuses.api.IActivateBonusUC;
import com.solrerix.domain.bonuses.api.IFindBonusByIDUC;
import com.solrerix.domain.bonuses.api.IGetBannersUC;
import com.solrerix.domain.bonuses.api.IGetFreeBetsSumUC;
import com.solrerix.domain.bonuses.api.ISmartRequestAvailableUC;
import com.solrerix.domain.bonuses.api.IActivatePromoCodeUC;
import com.solrerix.domain.bonuses.api.IFindRewardByIDUC;
import com.solrerix.domain.bonuses.api.IGetHelpCenterRouteUC;
import com.solrerix.domain.bonuses.api.IGetRewardsUC;
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC;
import com.solrerix.domain.bonuses.api.IUpdateFreeBetsUC;
import com.solrerix.domain.bonuses.api.IUpdateFreeSpinsUC;
import com.solrerix.domain.bonuses.api.IUpdateRewardsUC;
import com.solrerix.domain.bonuses.impl.ActivateBonusUC_Factory;
import com.solrerix.domain.bonuses.impl.ActivatePromoCodeUC_Factory;
import com.solrerix.domain.bonuses.impl.FindBonusByIDUC_Factory;
import com.solrerix.domain.bonuses.impl.GetBannersUC_Factory;
import com.solrerix.domain.bonuses.impl.GetFreeBetsSumUC_Factory;
import com.solrerix.domain.bonuses.impl.SmartRequestAvailableUC_Factory;
import com.solrerix.domain.bonuses.impl.FindRewardByIDUC_Factory;
import com.solrerix.domain.bonuses.impl.GetHelpCenterRouteUC_Factory;
import com.solrerix.domain.bonuses.impl.GetRewardsUC_Factory;
import com.solrerix.domain.bonuses.impl.UpdateBonusesUC_Factory;
import com.solrerix.domain.bonuses.impl.UpdateFreeBetsUC_Factory;
import com.solrerix.domain.bonuses.impl.UpdateFreeSpinsUC_Factory;
import com.solrerix.domain.bonuses.impl.UpdateRewardsUC_Factory;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC;
import com.solrerix.domain.loyalty.api.IGetAccountBonusBannersUC;
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC;
import com.solrerix.domain.loyalty.impl.FindWinbackBonusPromoIDUC_Factory;
import com.solrerix.domain.loyalty.impl.GetAccountBonusBannersUC_Factory;
import com.solrerix.domain.loyalty.impl.GetProgressBannerUrlUC_Factory;
import dagger.internal.DoubleCheck;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate;
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.BonusDetailsVMDelegate_Factory;
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper.BonusDetailsMapper;
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper.BonusDetailsMapper_Factory;
import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper_Factory;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import javax.inject.Provider;

/**
 * The newer (solrerix) bonuses, in the style of Dagger's generated components: the rewards
 * repository on the bonuses data source of {@link BonusesGraph} (singleton, so every screen reads
 * the same rewards), and the use cases of the bonuses screen V2: rewards and their update (free
 * bets, bonuses, free spins), the reward by id, the promo code's activation and the help-centre
 * route; the bonus details' use cases (the bonus by id, its activation with the loyalty promo's
 * progress page), the free bets' sum, whether smart requests are offered, and the loyalty
 * repository on {@link LoyaltyGraph}'s controller with the client's account bonus banners and the
 * bonus banners (loyalty promo banners of bonuses in wagering, templates of the others). Makes a
 * screen's bonus details delegate on the screen's router and scopes.
 */
@SuppressWarnings("unchecked")
public final class BonusesV2Graph {

  /**
   * Wrapped in DoubleCheck, so each graph has one dispatchers instance. Both repositories and the
   * rewards update use case share it.
   */
  public final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Scoped by DoubleCheck. Every bonuses use case below, and the banners use case, take this one
   * provider.
   */
  public final Provider<IBonusesRepository> bonusesRepositoryProvider;

  /**
   * Also passed to the reward-by-id use case's factory, so this field must be set before that one.
   */
  public final Provider<IGetRewardsUC> getRewardsUCProvider;

  /**
   * Built on three single update use cases (free bets, bonuses, free spins) that exist only as
   * locals in the constructor.
   */
  public final Provider<IUpdateRewardsUC> updateRewardsUCProvider;

  public final Provider<IActivatePromoCodeUC> activatePromoCodeUCProvider;

  public final Provider<IFindRewardByIDUC> findRewardByIDUCProvider;

  public final Provider<IGetHelpCenterRouteUC> getHelpCenterRouteUCProvider;

  public final Provider<IFindBonusByIDUC> findBonusByIDUCProvider;

  public final Provider<IActivateBonusUC> activateBonusUCProvider;

  public final Provider<IGetFreeBetsSumUC> getFreeBetsSumUCProvider;

  public final Provider<ISmartRequestAvailableUC> smartRequestAvailableUCProvider;

  /**
   * Scoped per graph by DoubleCheck. It feeds the progress banner URL, account banners, winback
   * promo id and banners use cases.
   */
  public final Provider<ILoyaltyRepository> loyaltyRepositoryProvider;

  public final Provider<IGetProgressBannerUrlUC> getProgressBannerUrlUCProvider;

  public final Provider<IGetAccountBonusBannersUC> getAccountBonusBannersUCProvider;

  public final Provider<IGetBannersUC> getBannersUCProvider;

  /**
   * Private: read only by the banners use case's wiring and by bonusDetailsVMDelegate.
   */
  private final Provider<IFindWinbackBonusPromoIDUC> findWinbackBonusPromoIDUCProvider;

  /**
   * Not wrapped in DoubleCheck, so whether a get returns a new mapper depends on its factory.
   */
  private final Provider<BonusDetailsMapper> bonusDetailsMapperProvider;

  /**
   * These three fields keep the constructor's own arguments, so other graphs and
   * bonusDetailsVMDelegate can read them.
   */
  public final Provider<ILocaleRepository> localeRepositoryProvider;

  public final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  public final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * The parameters are only handed to factories and lambdas here, never asked for, so nothing is
   * built until some provider's get is called. Three parameters share their names with fields, so
   * the wiring below reads the parameters.
   */
  public BonusesV2Graph(
      Provider<Context> contextProvider,
      Provider<IBonusesDataSourceRx> bonusesDataSourceProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<ILoyaltyController> loyaltyControllerProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IJSONConverter> jsonConverterProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IClock> clockProvider) {
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    // The error-state mapper is a constructor reference used as a Provider, so each get makes a
    // new one. The timer mapper is built over the clock provider.
    this.bonusDetailsMapperProvider = BonusDetailsMapper_Factory.create(TimerMapper_Factory.create(clockProvider),
        FResultToErrorStateMapper::new, imageUrlFormatterProvider);
    // Assigned first because both repositories and the rewards update take it. Java rejects
    // reading a final field by its simple name before it is assigned in the constructor.
    this.dispatchersProvider = DoubleCheck.provider(DispatchersProvider::new);
    // The factory yields a provider of the concrete class. The double cast through Provider<?>
    // retypes it to the interface, because generics are invariant; that unchecked cast is why the
    // class suppresses warnings. The lambda reads the context only when the factory asks it for a
    // mapper.
    this.bonusesRepositoryProvider = DoubleCheck.provider((Provider<IBonusesRepository>) (Provider<?>)
        BonusesRepository_Factory.create(dispatchersProvider, bonusesDataSourceProvider,
            () -> new FallibleInstanceToFResultMapper(contextProvider.get()),
            BonusesRepositoryMapper_Factory.create(currencyFormatterProvider)));
    this.getRewardsUCProvider = (Provider<IGetRewardsUC>) (Provider<?>)
        GetRewardsUC_Factory.create(bonusesRepositoryProvider);
    // The bonuses update created two lines below is also passed to the activation use case at the
    // end. That is why these three update providers live as locals until then.
    Provider<IUpdateFreeBetsUC> updateFreeBetsUCProvider = (Provider<IUpdateFreeBetsUC>) (Provider<?>)
        UpdateFreeBetsUC_Factory.create(bonusesRepositoryProvider);
    Provider<IUpdateBonusesUC> updateBonusesUCProvider = (Provider<IUpdateBonusesUC>) (Provider<?>)
        UpdateBonusesUC_Factory.create(bonusesRepositoryProvider);
    // Unlike the other two updates, the free spins update also reads the app config.
    Provider<IUpdateFreeSpinsUC> updateFreeSpinsUCProvider = (Provider<IUpdateFreeSpinsUC>) (Provider<?>)
        UpdateFreeSpinsUC_Factory.create(bonusesRepositoryProvider, getAppConfigUCProvider);
    this.updateRewardsUCProvider = (Provider<IUpdateRewardsUC>) (Provider<?>)
        UpdateRewardsUC_Factory.create(dispatchersProvider, updateFreeBetsUCProvider, updateBonusesUCProvider,
            updateFreeSpinsUCProvider);
    this.activatePromoCodeUCProvider = (Provider<IActivatePromoCodeUC>) (Provider<?>)
        ActivatePromoCodeUC_Factory.create(bonusesRepositoryProvider);
    // Built over the rewards use case rather than the repository, so it follows that field's
    // assignment.
    this.findRewardByIDUCProvider = (Provider<IFindRewardByIDUC>) (Provider<?>)
        FindRewardByIDUC_Factory.create(getRewardsUCProvider);
    this.getHelpCenterRouteUCProvider = (Provider<IGetHelpCenterRouteUC>) (Provider<?>)
        GetHelpCenterRouteUC_Factory.create(contentRepositoryProvider);
    this.findBonusByIDUCProvider = (Provider<IFindBonusByIDUC>) (Provider<?>)
        FindBonusByIDUC_Factory.create(bonusesRepositoryProvider);
    this.getFreeBetsSumUCProvider = (Provider<IGetFreeBetsSumUC>) (Provider<?>)
        GetFreeBetsSumUC_Factory.create(bonusesRepositoryProvider);
    this.smartRequestAvailableUCProvider = (Provider<ISmartRequestAvailableUC>) (Provider<?>)
        SmartRequestAvailableUC_Factory.create(contentRepositoryProvider);
    // Second DoubleCheck scope: one loyalty repository per graph, made on the first get over the
    // shared dispatchers.
    this.loyaltyRepositoryProvider = DoubleCheck.provider((Provider<ILoyaltyRepository>) (Provider<?>)
        LoyaltyRepository_Factory.create(dispatchersProvider, loyaltyControllerProvider));
    // Passed to both the activation use case and the bonus details delegate.
    this.getProgressBannerUrlUCProvider = (Provider<IGetProgressBannerUrlUC>) (Provider<?>)
        GetProgressBannerUrlUC_Factory.create(loyaltyRepositoryProvider, deviceInfoRepositoryProvider,
            sessionWatcherProvider, themeManagerProvider, appMetaInfoProvider);
    this.getAccountBonusBannersUCProvider = (Provider<IGetAccountBonusBannersUC>) (Provider<?>)
        GetAccountBonusBannersUC_Factory.create(loyaltyRepositoryProvider);
    this.findWinbackBonusPromoIDUCProvider = (Provider<IFindWinbackBonusPromoIDUC>)
        (Provider<?>) FindWinbackBonusPromoIDUC_Factory.create(loyaltyRepositoryProvider);
    // Takes the private winback promo id provider, so it must come after that field's assignment.
    this.getBannersUCProvider = (Provider<IGetBannersUC>) (Provider<?>)
        GetBannersUC_Factory.create(bonusesRepositoryProvider, loyaltyRepositoryProvider, localeRepositoryProvider,
            findWinbackBonusPromoIDUCProvider, getAppConfigUCProvider, sessionWatcherProvider, jsonConverterProvider,
            urlFormatterProvider);
    // Comes last because it needs the progress banner URL provider and the local bonuses update
    // provider set above.
    this.activateBonusUCProvider = (Provider<IActivateBonusUC>) (Provider<?>)
        ActivateBonusUC_Factory.create(bonusesRepositoryProvider, localeRepositoryProvider,
            getProgressBannerUrlUCProvider, updateBonusesUCProvider);
  }

  /** The bonus details dialog's delegate of a screen's view model, on the view model's router and scopes. */
  public IBonusDetailsVMDelegate bonusDetailsVMDelegate(IRouterV2 router, ViewModelScopes scopes) {
    // Every provider's get is called on each call, so no delegate is cached here, while the
    // DoubleCheck repositories behind the use cases stay shared. The router and scopes come from
    // the caller, and the graph does not keep them.
    return BonusDetailsVMDelegate_Factory.newInstance(localeRepositoryProvider.get(), findBonusByIDUCProvider.get(),
        findWinbackBonusPromoIDUCProvider.get(), getProgressBannerUrlUCProvider.get(), activateBonusUCProvider.get(),
        getAppConfigUCProvider.get(), bonusDetailsMapperProvider.get(), urlFormatterProvider.get(), router, scopes);
  }
}
