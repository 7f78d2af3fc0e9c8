package com.solrerix.app.di;

import com.meldalor.betting.impl.ui.delegate.BetSettingsVMDelegate;
import com.meldalor.betting.impl.ui.delegate.BetSettingsVMDelegate_Factory;
import com.meldalor.betting.impl.ui.view.BetSettingsDialogFragment;
import com.meldalor.betting.impl.ui.view.BetSettingsDialogFragment_MembersInjector;
import com.meldalor.betting.impl.ui.viewmodel.BetSettingsDialogViewModel;
import com.meldalor.betting.impl.ui.viewmodel.BetSettingsDialogViewModel_Factory;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;

import java.util.function.Function;

/**
 * The bet settings sheet's part of the graph, written by hand: its view model (by its committed
 * factory) over the bet settings delegate on a new bet settings use case of {@link BetSheetGraph},
 * the bet sale use case of the bet slip graph and the money module's currency formatter, with the
 * process graph's sign-up delegate; and the sheet's committed injector (router, theme, restriction
 * agent, currency factory, app info and features). Made by {@link BettingAppComponent}.
 */
final class BetSettingsScreenGraph {

  BetSettingsScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final BetSheetGraph betSheet, final Function<FragmentGraph, IRestrictionWidgetAgent> restrictionAgents) {
    component.viewModelFactory().registerWithSavedState(BetSettingsDialogViewModel.class,
        (ViewModelFactory.SavedStateProvider<BetSettingsDialogViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          BetSettingsVMDelegate delegate = BetSettingsVMDelegate_Factory.newInstance(betSheet.betSettingsUCProvider.get(),
              component.schedulerProvider(), scopes, scopes, app.betSlipGraph.betSellUCProvider.get(),
              betSheet.currencyFormatterProvider.get(), app.appFeaturesProvider.get());
          return BetSettingsDialogViewModel_Factory.newInstance(handle, delegate, app.processGraph.signUp(scopes), scopes,
              component.schedulerProvider());
        });
    FragmentGraph.registerInjector(BetSettingsDialogFragment.class,
        graph -> BetSettingsDialogFragment_MembersInjector.create(graph.routerProvider(), splash::themeManager,
            () -> restrictionAgents.apply(graph), app.currencyFactoryProvider, component::appMetaInfo,
            app.appFeaturesProvider));
  }
}
