package com.solrerix.app.di;

import com.meldalor.betting.impl.ui.delegate.BettingWebBottomSheetVMDelegate_Factory;
import com.meldalor.betting.impl.ui.view.BettingWebFragment;
import com.meldalor.betting.impl.ui.view.BettingWebFragment_MembersInjector;
import com.meldalor.betting.impl.ui.viewmodel.BettingWebViewModel;
import com.meldalor.betting.impl.ui.viewmodel.BettingWebViewModel_Factory;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.tax.impl.fon.bycykzru.ui.delegate.TaxInfoViewDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.utils.UnauthorizedControlsNeighborsMarginUpdater;

import dagger.MembersInjector;

/**
 * The web betting page's part of the graph, written by hand in the style of the generated factories:
 * its view model ({@link BettingWebViewModel_Factory}) over the web bet-slip delegate
 * ({@link BettingWebBottomSheetVMDelegate_Factory}, on the bottom sheet's pieces of {@link BetSheetGraph})
 * and the sign-in bar, and the fragment's injector, as {@link SearchScreenGraph} makes the search
 * screen's. Made by {@link BettingAppComponent}.
 */
public final class BettingWebScreenGraph {
  BettingWebScreenGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final SettingsGraph settings, final BetSheetGraph betSheet) {
    component.viewModelFactory().register(BettingWebViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      return BettingWebViewModel_Factory.newInstance(scopes, component.schedulerProvider(),
          new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(), app.processGraph.signUp(scopes)),
          BettingWebBottomSheetVMDelegate_Factory.newInstance(app.betUCProvider.get(), app.clockProvider.get(),
              app.sessionWatcherProvider.get(), betSheet.betPreferencesWatcherProvider.get(),
              betSheet.currencyFormatterProvider.get(), new DateFormatFactory(component.context(), app.clockProvider.get()),
              splash.contentRepository(), component.schedulerProvider(), scopes, betSheet.taxInfoStateMapperProvider.get(),
              app.localeManagerProvider.get(), app.appFeaturesProvider.get(), component.appMetaInfo(),
              app.deviceInfoProvider.get(), splash.themeManager(), component.gson(),
              settings.systemAppSettingsUCProvider.get(), new SystemPushSettingsDialogVMDelegate(),
              app.subscriptionGraph.eventSubscriptionUCProvider.get()),
          component.gson());
    });
    // The fragment ({@link BettingWebFragment_MembersInjector}): the base's members from its fragment
    // graph, a restriction agent on the fragment's own scopes, the tax explanation, the sign-in bar's
    // neighbours' margins, the host's small player and the push dialog, as the search screen's.
    FragmentGraph.registerInjector(BettingWebFragment.class, graph -> (MembersInjector<BettingWebFragment>) instance -> {
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      BettingWebFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          splash::themeManager, component::appMetaInfo,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              component.identStatusGraph().restrictionNavigationHandler(graph)),
          () -> new TaxInfoViewDelegate(component.appMetaInfo()),
          () -> new UnauthorizedControlsNeighborsMarginUpdater(instance, instance),
          component.detachedAudioGraph().viewDelegateProvider(graph.routerProvider()),
          () -> component.identStatusGraph().systemPushSettingsDialogViewDelegate(graph.routerProvider().get(), intentHandler))
          .injectMembers(instance);
    });
  }
}
