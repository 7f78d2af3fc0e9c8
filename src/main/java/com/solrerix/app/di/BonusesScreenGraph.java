/*
 * Registers one saved-state factory for the bonuses V2 view model. It prepares, once per
 * construction, the mapper factories that all instances share; the footer mapper provider feeds
 * the rewards mapper, the promotions mapper and each footer delegate. Each view model creation
 * reads the router once and creates one ViewModelScopes, then passes both to every delegate that
 * navigates or runs work. As a result, the delegates and the view model share one router and one
 * scope set. No dependency is resolved until the factory builds a view model.
 */
package com.solrerix.app.di;

import android.content.Context;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx;
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.versions.impl.VersionsRepository_Factory;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.footer.impl.GetFooterUC;
import com.solrerix.domain.loyalty.impl.HasLoyaltyRequestErrorUC_Factory;
import com.solrerix.domain.loyalty.impl.UpdateLoyaltyUC_Factory;
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate;
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel;
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel_Factory;
import com.solrerix.ui.bonuses.impl.main.mapper.BonusBannersMapper_Factory;
import com.solrerix.ui.bonuses.impl.main.mapper.BonusesAndPromotionsMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeResultMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.PromotionsMapper_Factory;
import com.solrerix.ui.bonuses.impl.main.mapper.RewardFiltersMapper;
import com.solrerix.ui.bonuses.impl.main.mapper.RewardsMapper_Factory;
import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper_Factory;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.solrerix.ui.footer.impl.FooterStateToFooterVOMapper_Factory;
import com.solrerix.ui.footer.impl.FooterVMDelegate_Factory;
import javax.inject.Provider;

/**
 * The bonuses screen V2's view model on {@link BonusesV2Graph}'s use cases, in the style of Dagger's
 * generated components: its mappers (rewards with the bonus banners, promotions, promo code and its
 * result, the kind filters), the loyalty update, the footer and the bonus details delegates, on the
 * screen's router and scopes. The history coupon details delegate comes from the caller: its
 * implementation waits for the coupon subscriptions and the history details mapper.
 */
@SuppressWarnings("unchecked")
public final class BonusesScreenGraph {

  /**
   * Registration happens inside the constructor, so BonusesViewModel can only be built by this
   * factory once this object exists.
   */
  public BonusesScreenGraph(
      ViewModelFactory factory,
      final BonusesV2Graph graph,
      final Provider<Context> contextProvider,
      final Provider<ICurrencyFormatter> currencyFormatterProvider,
      final Provider<IContentRepository> contentRepositoryProvider,
      final Provider<IVersionsRepositoryRx> versionsRepositoryRxProvider,
      final Provider<ISessionController.Watcher> sessionWatcherProvider,
      final Provider<IJSONConverter> jsonConverterProvider,
      final Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      final Provider<IClock> clockProvider,
      final Provider<ISponsorLogoProvider> sponsorLogoProvider,
      final Provider<IFavoriteFlagLoaderProvider> favoriteFlagLoaderProvider,
      final java.util.function.BiFunction<IRouterV2, ViewModelScopes, IHistoryCouponDetailsVMDelegate> historyCouponDetailsVMDelegates,
      final Provider<IRouterV2> routerProvider,
      final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    // The cast widens the concrete factory to a Provider of the mapper interface, since generics
    // are invariant. This one provider object is shared by the rewards mapper, the promotions
    // mapper and each footer delegate. It is unwrapped, so each get() builds through the factory.
    final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider = (Provider<IFooterStateToFooterVOMapper>) (Provider<?>)
        FooterStateToFooterVOMapper_Factory.create(graph.urlFormatterProvider);
    // Two separate timer-mapper factories are created on the same clock provider: one for the
    // rewards mapper and one inside the bonus-banners mapper. The date-format lambda builds a new
    // DateFormatFactory from the current context and clock on each get().
    final RewardsMapper_Factory rewardsMapperProvider = RewardsMapper_Factory.create(currencyFormatterProvider,
        () -> new DateFormatFactory(contextProvider.get(), clockProvider.get()), TimerMapper_Factory.create(clockProvider),
        BonusBannersMapper_Factory.create(TimerMapper_Factory.create(clockProvider), imageUrlFormatterProvider),
        FResultToErrorStateMapper::new, footerVOMapperProvider);
    // Built once here, so every view model's get() goes through this same promotions mapper
    // factory and its shared footer mapper provider.
    final PromotionsMapper_Factory promotionsMapperProvider =
        PromotionsMapper_Factory.create(jsonConverterProvider, graph.urlFormatterProvider, footerVOMapperProvider);

    factory.registerWithSavedState(BonusesViewModel.class,
        (ViewModelFactory.SavedStateProvider<BonusesViewModel>) handle -> {
          // Read once per view model, not once per delegate. The history coupon, bonus details and
          // footer delegates and the view model all receive this same router.
          IRouterV2 router = routerProvider.get();
          // Each view model gets a fresh scope set with its own dispatchers. It is shared by the
          // three delegates and the view model, so their work runs in the same scopes.
          ViewModelScopes scopes = new ViewModelScopes(new DispatchersProvider());
          // The loyalty update and error-check use cases, the versions repository and the footer
          // use case are created new for each view model. The footer delegate receives the same
          // saved-state handle as the view model, so both read one saved state.
          return BonusesViewModel_Factory.newInstance(graph.getRewardsUCProvider.get(),
              graph.updateRewardsUCProvider.get(), graph.getBannersUCProvider.get(),
              graph.getAccountBonusBannersUCProvider.get(), graph.activatePromoCodeUCProvider.get(),
              graph.findRewardByIDUCProvider.get(), graph.getHelpCenterRouteUCProvider.get(),
              graph.getAppConfigUCProvider.get(),
              UpdateLoyaltyUC_Factory.newInstance(graph.loyaltyRepositoryProvider.get()),
              HasLoyaltyRequestErrorUC_Factory.newInstance(graph.loyaltyRepositoryProvider.get()),
              graph.localeRepositoryProvider.get(), VersionsRepository_Factory.newInstance(versionsRepositoryRxProvider.get()),
              sessionWatcherProvider.get(), sponsorLogoProvider.get(), favoriteFlagLoaderProvider.get(),
              rewardsMapperProvider.get(), promotionsMapperProvider.get(), new PromoCodeMapper(),
              new PromoCodeResultMapper(), new BonusesAndPromotionsMapper(), new RewardFiltersMapper(),
              historyCouponDetailsVMDelegates.apply(router, scopes), graph.bonusDetailsVMDelegate(router, scopes),
              FooterVMDelegate_Factory.newInstance(router, scopes, handle, graph.localeRepositoryProvider.get(),
                  new GetFooterUC(contentRepositoryProvider.get(), graph.getAppConfigUCProvider.get(), graph.localeRepositoryProvider.get()), graph.getAppConfigUCProvider.get(),
                  footerVOMapperProvider.get(), imageUrlFormatterProvider.get(), graph.urlFormatterProvider.get()),
              handle, router, scopes, sendScreenViewEventUCProvider.get());
        });
  }
}
