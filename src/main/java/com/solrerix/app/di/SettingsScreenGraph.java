package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamsObservableUC;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.feature.settings.impl.fon.ui.view.SettingsFragment;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SettingsViewModel;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SettingsViewModel_Factory;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.visualsettings.impl.fon.ui.delegate.VisualSettingsVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;

/**
 * The settings screen's part of the graph, written by hand: its view model made by its committed
 * factory (on the screen's saved state) over the session, the profile and its settings, the visual
 * settings' delegate as {@link VisualSettingsScreenGraph} makes it, the locales of
 * {@link SettingsGraph}, the sponsor logos and favourite team flags of the loading row, the debug
 * settings and a footer of its own; and the fragment's injector (the members of its base, the host's
 * intent handler, analytics and a restriction agent of its own). Made by {@link BettingAppComponent}.
 */
final class SettingsScreenGraph {

  SettingsScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final VisualSettingsGraph visualSettings, final FavoriteTeamsGraph favoriteTeams,
      final LineScreenGraph lineScreen, final DebugSettingsGraph debugSettings) {
    component.viewModelFactory().registerWithSavedState(SettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<SettingsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          VisualSettingsVMDelegate delegate = new VisualSettingsVMDelegate(handle, component.schedulerProvider(), scopes,
              app.topGraph.getDisciplinesUCProvider.get(), app.profileGraph.profileWatcherProvider.get(),
              visualSettings.visualFavoriteSettingsRepositoryProvider.get(),
              lineScreen.eventEntryRegistrationManagerProvider.get(), splash.themeManager(), component.appMetaInfo(),
              app.appFeaturesProvider.get(), app.localeManagerProvider.get(),
              new CheckedFavoriteTeamsObservableUC(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              app.sessionWatcherProvider.get(), visualSettings.favoriteDisciplinesUCProvider.get());
          return SettingsViewModel_Factory.newInstance(scopes, component.schedulerProvider(),
              app.sessionWatcherProvider.get(), app.profileGraph.profileSettingsControllerProvider.get(),
              new FavoriteFlagLoaderProvider(favoriteTeams.favoriteTeamsRepositoryProvider.get(), splash.themeManager()),
              app.profileGraph.profileUpdaterProvider.get(), delegate, settings.localeSettingsRepositoryProvider.get(),
              app.sportGraph.sponsorLogoProvider(), app.localeManagerProvider.get(), app.appFeaturesProvider.get(),
              debugSettings.debugSettingsRepositoryProvider.get(), component.appMetaInfo(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });
    FragmentGraph.registerInjector(SettingsFragment.class, graph -> (MembersInjector<SettingsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.analyticsController = app.analyticsControllerProvider.get();
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
    });
  }
}
