/*
 * Wires the help-centre feature into the app's hand-written dependency graph. The constructor
 * makes one lazily built repository over a network data source and one cache object. It then
 * registers three view-model recipes with the component's view-model factory and three member
 * injectors with FragmentGraph. The recipes and injectors do not resolve their dependencies at
 * registration. They read them from the component, the application graph and the splash graph each
 * time a view model or fragment is built, so they get whatever those graphs' providers return at
 * that moment.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.feature.helpcenter.impl.view.HelpCenterArticleFeedbackFragment;
import com.meldalor.feature.helpcenter.impl.view.HelpCenterFragment;
import com.meldalor.feature.helpcenter.impl.view.HelpCenterSearchFragment;
import com.meldalor.feature.helpcenter.impl.view.HelpCenterFragment_MembersInjector;
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterArticleFeedbackViewModel;
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterSearchViewModel;
import com.meldalor.feature.helpcenter.commons.domain.cache.HelpCenterCache;
import com.meldalor.feature.helpcenter.commons.domain.repository.HelpCenterRepository;
import com.meldalor.feature.helpcenter.commons.network.HelpCenterDataSource;
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.helpcenter.api.domain.cache.IHelpCenterCache;
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The help centre, written by hand: the help-centre server's data source, its repository and the
 * app-wide cache, the screen's view model (with the old footer) for {@code HelpCenterPayload}, the
 * search's view model, and the
 * article review form (its view model and its fragment's injector).
 */
public final class HelpCenterGraph {
  /**
   * DoubleCheck makes the repository, with its data source inside it, on the first get() and
   * returns that same instance afterwards, so all three view models below share one repository.
   */
  public final Provider<IHelpCenterRepository> helpCenterRepositoryProvider;
  /**
   * Made eagerly with the graph and handed to both the screen and the search view models, so both
   * hold the very same cache instance.
   */
  public final IHelpCenterCache helpCenterCache = new HelpCenterCache();

  HelpCenterGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    // The data source's arguments are read from the component and app graph inside this lambda, so
    // they are fetched only when the repository is first requested, not when the graph is
    // constructed.
    this.helpCenterRepositoryProvider = DoubleCheck.provider(() -> new HelpCenterRepository(
        new HelpCenterDataSource(component.httpClientBuilder(), component.gsonBuilder(),
            app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
            app.clockProvider.get(), app.deviceInfoProvider.get()),
        component.schedulerProvider()));
    // A saved-state recipe: the lambda receives the view model's saved-state handle and runs once
    // per view model built, so each one gets its own scopes and formatters while sharing the
    // repository and cache.
    component.viewModelFactory().registerWithSavedState(HelpCenterViewModel.class,
        (ViewModelFactory.SavedStateProvider<HelpCenterViewModel>) handle -> {
          // The same scopes object goes to the view model and to its footer delegate, so both run
          // on one set of scopes.
          ScopesProvider scopes = new ScopesProvider();
          // One formatter serves the footer directly and also through the image formatter wrapped
          // around it.
          UrlFormatter urlFormatter = new UrlFormatter();
          return new HelpCenterViewModel(handle, helpCenterRepositoryProvider.get(), helpCenterCache,
              app.localeManagerProvider.get(), scopes, component.schedulerProvider(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter)));
        });
    // Built exactly like the help-centre screen's view model, with its own scopes, formatter and
    // footer delegate, over the shared repository and cache.
    component.viewModelFactory().registerWithSavedState(HelpCenterSearchViewModel.class,
        (ViewModelFactory.SavedStateProvider<HelpCenterSearchViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return new HelpCenterSearchViewModel(handle, helpCenterRepositoryProvider.get(), helpCenterCache,
              app.localeManagerProvider.get(), scopes, component.schedulerProvider(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter)));
        });
    // The feedback form needs only the repository, its own scopes and the scheduler: no cache,
    // locale or footer.
    component.viewModelFactory().registerWithSavedState(HelpCenterArticleFeedbackViewModel.class,
        (ViewModelFactory.SavedStateProvider<HelpCenterArticleFeedbackViewModel>) handle ->
            new HelpCenterArticleFeedbackViewModel(handle, new ScopesProvider(), component.schedulerProvider(),
                helpCenterRepositoryProvider.get()));
    // Each injector is made per FragmentGraph, so scopes and router come from the screen being
    // built while the theme manager and app meta info come from the app-wide graphs.
    FragmentGraph.registerInjector(HelpCenterArticleFeedbackFragment.class,
        graph -> (MembersInjector<HelpCenterArticleFeedbackFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
        });
    // Besides the base fragment's fields, this fragment gets app features and an intent handler
    // bound to the hosting screen's activity graph.
    FragmentGraph.registerInjector(HelpCenterFragment.class,
        graph -> (MembersInjector<HelpCenterFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          HelpCenterFragment_MembersInjector.injectAppFeatures(instance, app.appFeaturesProvider.get());
          HelpCenterFragment_MembersInjector.injectIntentHandler(instance,
              component.navigatorHostGraph().intentHandler(graph.activityGraph()));
        });
    FragmentGraph.registerInjector(HelpCenterSearchFragment.class,
        graph -> (MembersInjector<HelpCenterSearchFragment>) instance -> {
          BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
          BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
          BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          // The search fragment's clock and intent handler are set straight on its fields rather
          // than through a generated injector, so those fields must stay reachable from this
          // package.
          instance.clock = app.clockProvider.get();
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
        });
  }
}
