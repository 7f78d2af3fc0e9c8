package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.CheckedFavoriteTeamsObservableUC;
import com.meldalor.visualsettings.impl.fon.ui.delegate.VisualSettingsVMDelegate;
import com.meldalor.visualsettings.impl.fon.ui.view.VisualSettingsDialogFragment;
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.VisualSettingsViewModel;

import dagger.MembersInjector;

/**
 * The visual settings sheet's part of the graph, written by hand: its view model (on the sheet's
 * saved state) with the visual settings' delegate over the upcoming line's disciplines, the
 * profile, the device-kept settings and favourite disciplines of {@link VisualSettingsGraph}, the
 * one-time happenings of {@link LineScreenGraph}, the theme and the checked favourite teams; and
 * the sheet's injector (the router of its fragment graph and the theme manager). Made by
 * {@link BettingAppComponent}.
 */
final class VisualSettingsScreenGraph {

  VisualSettingsScreenGraph(final BettingAppComponent component, final ApplicationGraph app,
      final SplashGraph splash, final VisualSettingsGraph visualSettings, final FavoriteTeamsGraph favoriteTeams,
      final LineScreenGraph lineScreen) {
    component.viewModelFactory().registerWithSavedState(VisualSettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<VisualSettingsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          VisualSettingsVMDelegate delegate = new VisualSettingsVMDelegate(handle, component.schedulerProvider(), scopes,
              app.topGraph.getDisciplinesUCProvider.get(), app.profileGraph.profileWatcherProvider.get(),
              visualSettings.visualFavoriteSettingsRepositoryProvider.get(),
              lineScreen.eventEntryRegistrationManagerProvider.get(), splash.themeManager(), component.appMetaInfo(),
              app.appFeaturesProvider.get(), app.localeManagerProvider.get(),
              new CheckedFavoriteTeamsObservableUC(favoriteTeams.favoriteTeamsRepositoryProvider.get()),
              app.sessionWatcherProvider.get(), visualSettings.favoriteDisciplinesUCProvider.get());
          return new VisualSettingsViewModel(scopes, component.schedulerProvider(), delegate);
        });
    FragmentGraph.registerInjector(VisualSettingsDialogFragment.class,
        graph -> (MembersInjector<VisualSettingsDialogFragment>) instance -> {
          BaseBareBottomSheetDialogFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          instance.themeManager = splash.themeManager();
        });
  }
}
