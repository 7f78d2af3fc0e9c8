/*
 * Keeps one memoized live filter state and one memoized banner settings use case, and registers
 * with the component's view model factory a builder for the top screen's view model. Each run of
 * that builder makes a fresh scopes object, URL formatter and set of screen delegates, ties them
 * all to the same scopes, and pulls the top use case, banners, bet sheet pieces and app-wide
 * services from the graphs passed in.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.impl.fon.bubble.QuotesCountBubbleVMDelegate_Factory;
import com.meldalor.event.impl.domain.usecase.SendEventViewOpenUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase;
import com.meldalor.loyalty.impl.fon.BannerSettingsUseCase;
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate;
import com.meldalor.top.commons.domain.repository.FilterStateRepository;
import com.meldalor.top.commons.domain.repository.IFilterStateRepository;
import com.meldalor.top.impl.fon.ui.delegate.TopBottomSheetBetVMDelegate;
import com.meldalor.top.impl.fon.ui.delegate.TopBottomSheetBetVMDelegate_Factory;
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel;
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel_Factory;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.data.content.impl.ContentRepository;
import com.solrerix.domain.mandatorybookmakerbanners.impl.GetMandatoryBookmakerBannersUC;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The top screen's part of the graph, written by hand in the style of the generated factories: the
 * live filter (one for the app), and the screen's view model ({@link TopViewModel_Factory}) over the
 * top use case of {@link TopGraph}, the banners, the bet slip's top delegate (on the bottom sheet's
 * pieces of {@link BetSheetGraph}) and the delegates each screen view model gets its own of. Made by
 * {@link BettingAppComponent}.
 */
public final class TopScreenGraph {
  /**
   * A field initializer, so it is set before the constructor body registers the builder that reads
   * it; every TopViewModel from this graph gets the same instance.
   */
  public final Provider<IFilterStateRepository> filterStateRepositoryProvider =
      DoubleCheck.provider(FilterStateRepository::new);

  /**
   * Memoized: built when the first view model is created, then shared by later ones.
   */
  private final Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider;

  TopScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final TabbarGraph tabbar, final FavoriteTeamsGraph favoriteTeams,
      final BetSheetGraph betSheet) {
    // The profile settings controller and session watcher are read at that first get, not at
    // construction.
    this.bannerSettingsUseCaseProvider = DoubleCheck.provider(() -> new BannerSettingsUseCase(
        component.schedulerProvider(), app.profileGraph.profileSettingsControllerProvider.get(),
        app.sessionWatcherProvider.get()));

    // The cast gives the lambda its SavedStateProvider target type; the lambda receives the saved
    // state handle of each new view model.
    component.viewModelFactory().registerWithSavedState(TopViewModel.class,
        (ViewModelFactory.SavedStateProvider<TopViewModel>) handle -> {
          // One scopes object per view model, handed to the bet delegate, unauthorized controls,
          // menu, bubble and footer delegates and the view model itself, so they all share its
          // subscription scopes.
          ScopesProvider scopes = new ScopesProvider();
          // One formatter used by the view model directly, by the footer, and inside the footer's
          // image formatter.
          UrlFormatter urlFormatter = new UrlFormatter();
          // Built before the view model because it is one of its arguments; it gets its own date
          // format factory and a new push settings dialog delegate.
          TopBottomSheetBetVMDelegate betDelegate = TopBottomSheetBetVMDelegate_Factory.newInstance(
              app.betUCProvider.get(), app.clockProvider.get(), app.sessionWatcherProvider.get(),
              betSheet.betPreferencesWatcherProvider.get(), betSheet.currencyFormatterProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()), splash.contentRepository(),
              betSheet.taxInfoStateMapperProvider.get(), app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), component.appMetaInfo(), app.deviceInfoProvider.get(),
              splash.themeManager(), app.analyticsControllerProvider.get(),
              new SystemPushSettingsDialogVMDelegate(), settings.systemAppSettingsUCProvider.get(),
              component.schedulerProvider(), scopes, app.subscriptionGraph.eventSubscriptionUCProvider.get());
          // Arguments are positional and must match the order of TopViewModel_Factory.newInstance;
          // each call builds new delegates and use case wrappers, while the filter state and
          // banner settings come from this graph's memoized providers.
          return TopViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
              app.navigatorGraph.drawerHostVMDelegateProvider.get(),
              app.topGraph.topUCProvider.get(),
              betDelegate,
              app.bannersGraph.bannersUCProvider.get(),
              app.sessionWatcherProvider.get(),
              app.profileGraph.profileWatcherProvider.get(),
              app.deviceInfoProvider.get(),
              app.appFeaturesProvider.get(),
              component.appMetaInfo(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              app.jsonConverterProvider.get(),
              urlFormatter,
              bannerSettingsUseCaseProvider.get(),
              app.localeManagerProvider.get(),
              tabbar.tabbarVMDelegateProvider.get(),
              splash.contentRepository(),
              new DateFormatFactory(component.context(), app.clockProvider.get()),
              app.analyticsControllerProvider.get(),
              new MenuStateVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes),
              QuotesCountBubbleVMDelegate_Factory.newInstance(component.appMetaInfo(), scopes,
                  splash.onboardingController()),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              filterStateRepositoryProvider.get(),
              splash.themeManager(),
              new SendEventViewOpenUC(app.analyticsControllerProvider.get()),
              new GetMandatoryBookmakerBannersUC(new ContentRepository(splash.contentRepository())));
        });
  }
}
