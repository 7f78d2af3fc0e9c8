/*
 * This graph registers view model factories and fragment injectors for five screens. Session
 * limits and the responsible gaming hub take a saved-state handle, while deposit limits, bet-sum
 * limits and the time picker are registered without one. Each footer-bearing view model gets its
 * own ScopesProvider, which is also passed to its footer delegate, so both run on one scope set.
 * The deposit and bet-sum view models share a single cached limits data source. Every fragment
 * here first receives the four BaseFragment members through injectBase, then its own.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.responsiblegaming.commons.fon.ui.view.BetSumLimitsFragment;
import com.meldalor.responsiblegaming.commons.fon.ui.view.DepositLimitsFragment;
import com.meldalor.responsiblegaming.commons.fon.ui.view.SessionLimitsFragment;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.BetSumLimitsViewModel;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.BetSumLimitsViewModel_Factory;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.DepositLimitsViewModel;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.DepositLimitsViewModel_Factory;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.SessionLimitsViewModel;
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.SessionLimitsViewModel_Factory;
import com.meldalor.responsiblegaming.commons.network.IResponsibleGamingDataSource;
import com.meldalor.responsiblegaming.impl.bycykzru.ui.view.ResponsibleGamingFragment;
import com.meldalor.responsiblegaming.impl.bycykzru.ui.view.ResponsibleGamingFragment_MembersInjector;
import com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel.ResponsibleGamingViewModel;
import com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel.ResponsibleGamingViewModel_Factory;
import com.meldalor.responsiblegaming.commons.network.ResponsibleGamingDataSource_Factory;
import com.meldalor.timepicker.impl.fon.ui.view.TimePickerFragment;
import com.meldalor.timepicker.impl.fon.ui.viewmodel.TimePickerViewModel;
import com.meldalor.timepicker.impl.fon.ui.viewmodel.TimePickerViewModel_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * The responsible gaming screens (com.meldalor.responsiblegaming) and the time picker they open,
 * written by hand: the hub's view model over the restrictions controller's self-exclusion, the
 * session limits view model over the client controller's playing time limits
 * and the restrictions controller's session reminder, the deposit limits view model over the
 * client's limits data source (the bet-sum limits view model too), and the fragments' injectors.
 */
final class ResponsibleGamingGraph {

  ResponsibleGamingGraph(final BettingAppComponent component, final ApplicationGraph app) {
    ViewModelFactory factory = component.viewModelFactory();
    // This is a saved-state registration: the lambda receives the handle and passes it as the
    // first argument.
    factory.registerWithSavedState(SessionLimitsViewModel.class,
        (ViewModelFactory.SavedStateProvider<SessionLimitsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          // The three restriction faces and the client controller are read from app.profileGraph
          // when the lambda runs, so that graph must be set by then.
          return SessionLimitsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.profileGraph.restrictionsWatcherProvider.get(), app.profileGraph.restrictionsConsumerProvider.get(),
              app.profileGraph.restrictionsUpdaterProvider.get(), app.profileGraph.clientControllerProvider.get(),
              new DateFormatFactory(component.context(), app.clockProvider.get()), footer(component, app, scopes),
              component.appMetaInfo(), app.appFeaturesProvider.get(), app.splashGraph.contentRepository());
        });
    // The hub view model takes the restrictions updater, the session updater and the profile
    // watcher, with the same per-view-model scopes and footer.
    factory.registerWithSavedState(ResponsibleGamingViewModel.class,
        (ViewModelFactory.SavedStateProvider<ResponsibleGamingViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          return ResponsibleGamingViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.profileGraph.restrictionsUpdaterProvider.get(), app.sessionUpdaterProvider.get(),
              app.profileGraph.profileWatcherProvider.get(), app.splashGraph.contentRepository(),
              footer(component, app, scopes));
        });
    // DoubleCheck defers building the data source until the first deposit or bet-sum view model,
    // then reuses it for both. The six get() calls inside run only that once.
    Provider<IResponsibleGamingDataSource> dataSourceProvider = DoubleCheck.provider(() ->
        ResponsibleGamingDataSource_Factory.newInstance(component.httpClientBuilder(), component.gsonBuilder(),
            app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
            app.deviceInfoProvider.get()));
    // This is registered without a saved-state handle, so the factory call has no handle argument.
    factory.register(DepositLimitsViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      // It takes the same arguments as the bet-sum view model below, plus the session updater.
      return DepositLimitsViewModel_Factory.newInstance(scopes, component.schedulerProvider(), dataSourceProvider.get(),
          app.sessionUpdaterProvider.get(), app.profileGraph.profileWatcherProvider.get(),
          component.betSheetGraph.currencyFormatterProvider.get(),
          new DateFormatFactory(component.context(), app.clockProvider.get()), component.appMetaInfo(),
          app.appFeaturesProvider.get(), app.splashGraph.contentRepository(), footer(component, app, scopes));
    });
    factory.register(BetSumLimitsViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      return BetSumLimitsViewModel_Factory.newInstance(scopes, component.schedulerProvider(), dataSourceProvider.get(),
          app.profileGraph.profileWatcherProvider.get(), component.betSheetGraph.currencyFormatterProvider.get(),
          new DateFormatFactory(component.context(), app.clockProvider.get()), component.appMetaInfo(),
          app.appFeaturesProvider.get(), app.splashGraph.contentRepository(), footer(component, app, scopes));
    });
    // The time picker needs only scopes and schedulers, with no footer.
    factory.register(TimePickerViewModel.class,
        () -> TimePickerViewModel_Factory.newInstance(new ScopesProvider(), component.schedulerProvider()));

    // The hub fragment's own members go through its generated injector methods, after the base
    // members.
    FragmentGraph.registerInjector(ResponsibleGamingFragment.class,
        graph -> (MembersInjector<ResponsibleGamingFragment>) instance -> {
          injectBase(component, app, graph, instance);
          ResponsibleGamingFragment_MembersInjector.injectIntentHandler(instance,
              component.navigatorHostGraph().intentHandler(graph.activityGraph()));
          // The restriction agent is asked for on each injection, with this fragment graph's
          // scopes and a navigation handler from the ident status graph.
          ResponsibleGamingFragment_MembersInjector.injectRestrictionAgent(instance,
              app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
                  component.identStatusGraph().restrictionNavigationHandler(graph)));
          ResponsibleGamingFragment_MembersInjector.injectCurrencyFormatter(instance,
              component.betSheetGraph.currencyFormatterProvider.get());
          ResponsibleGamingFragment_MembersInjector.injectAppFeatures(instance, app.appFeaturesProvider.get());
        });
    // The session limits fragment receives the base members, then the intent handler and
    // restriction agent as direct field assignments.
    FragmentGraph.registerInjector(SessionLimitsFragment.class, graph -> (MembersInjector<SessionLimitsFragment>) instance -> {
      injectBase(component, app, graph, instance);
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
    });
    // The deposit limits fragment also gets the currency formatter and the app features.
    FragmentGraph.registerInjector(DepositLimitsFragment.class, graph -> (MembersInjector<DepositLimitsFragment>) instance -> {
      injectBase(component, app, graph, instance);
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
      instance.currencyFormatter = component.betSheetGraph.currencyFormatterProvider.get();
      instance.appFeatures = app.appFeaturesProvider.get();
    });
    // The bet-sum limits fragment is like deposit limits but without the app features.
    FragmentGraph.registerInjector(BetSumLimitsFragment.class, graph -> (MembersInjector<BetSumLimitsFragment>) instance -> {
      injectBase(component, app, graph, instance);
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
      instance.currencyFormatter = component.betSheetGraph.currencyFormatterProvider.get();
    });
    // The time picker fragment needs only the base members.
    FragmentGraph.registerInjector(TimePickerFragment.class,
        graph -> (MembersInjector<TimePickerFragment>) instance -> injectBase(component, app, graph, instance));
  }

  /**
   * One UrlFormatter serves both the footer and its ImageUrlFormatter. The caller's scopes are
   * passed through so the footer shares the view model's scopes.
   */
  private static IFooterVMDelegate footer(BettingAppComponent component, ApplicationGraph app, ScopesProvider scopes) {
    UrlFormatter urlFormatter = new UrlFormatter();
    return FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
        app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(), new ImageUrlFormatter(urlFormatter));
  }

  /**
   * It takes BaseFragment<?> so every fragment type here can share it, and each caller runs it
   * before setting its own fields.
   */
  private static void injectBase(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment<?> instance) {
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
    BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
    BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
  }
}
