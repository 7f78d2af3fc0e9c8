/*
 * Builds two providers and registers three fragment injectors during construction. The injectors
 * run per fragment and create their view models inline. The list and map pages read the screen's
 * view model from their parent ClubsFragment, so a page can only be injected once that parent
 * holds its view model. All three injectors end with injectBase for the router, app meta info and
 * theme.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.ui.domain.provider.ILocationProvider;
import com.meldalor.core.api.ui.domain.provider.LocationProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.fragment.base.BaseFragment_MembersInjector;
import com.meldalor.feature.club.commons.network.ClubsDataSource_Factory;
import com.meldalor.feature.club.commons.network.IClubsDataSource;
import com.meldalor.feature.club.impl.di.module.ClubsModule;
import com.meldalor.feature.club.impl.di.module.ClubsModule_ProvideClubsFragmentFactory;
import com.meldalor.feature.club.impl.di.module.ClubsModule_ProvideViewModelFactory;
import com.meldalor.feature.club.impl.di.module.child.ClubsListModule;
import com.meldalor.feature.club.impl.di.module.child.ClubsListModule_ProvideViewModelFactory;
import com.meldalor.feature.club.impl.di.module.child.ClubsMapModule;
import com.meldalor.feature.club.impl.di.module.child.ClubsMapModule_ProvideViewModelFactory;
import com.meldalor.feature.club.impl.ui.view.ClubsFragment;
import com.meldalor.feature.club.impl.ui.view.child.ClubsListFragment;
import com.meldalor.feature.club.impl.ui.view.child.ClubsMapFragment;
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The clubs (betting shops) screen for {@code ClubsPayload}, written by hand: the clubs server's data
 * source (by its committed factory), the device's location, and the injectors of the screen and its
 * two pages. The screen's view model is made by ClubsModule's committed factory for the screen's
 * payload; the map and list pages' view models by their modules' committed factories, over the
 * screen's view model (the pages are the screen's children).
 */
public final class ClubsGraph {
  /**
   * Scoped by DoubleCheck: one data source per graph, made on its first get and shared by each
   * clubs screen's view model.
   */
  public final Provider<IClubsDataSource> clubsDataSourceProvider;
  /**
   * One location provider per graph, on the component's context.
   */
  public final Provider<ILocationProvider> locationProvider;

  ClubsGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    // Nothing is resolved until the first get. The load balancer, networking proxy, clock and
    // device info are read only then.
    this.clubsDataSourceProvider = DoubleCheck.provider(() -> ClubsDataSource_Factory.newInstance(
        component.httpClientBuilder(), component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
        app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get()));
    this.locationProvider = DoubleCheck.provider(() -> new LocationProvider(component.context()));
    FragmentGraph.registerInjector(ClubsFragment.class,
        graph -> (MembersInjector<ClubsFragment>) instance -> {
          // A new module and fragment provider on each injection. The fragment is read lazily
          // through graph::fragment.
          ClubsModule module = new ClubsModule();
          Provider<ClubsFragment> fragment = ClubsModule_ProvideClubsFragmentFactory.create(module, graph::fragment);
          // Scopes come through ScopesProvider::new, so each get makes new ones. The view model
          // provider's get is called once here and its result is injected.
          BaseFragment_MembersInjector.injectViewModel(instance, ClubsModule_ProvideViewModelFactory.create(module,
              fragment, clubsDataSourceProvider, ScopesProvider::new, component::schedulerProvider, locationProvider,
              app.runtimeDataProvider).get());
          injectBase(instance, graph, splash);
        });
    FragmentGraph.registerInjector(ClubsListFragment.class,
        graph -> (MembersInjector<ClubsListFragment>) instance -> {
          // The page's view model and its footer delegate share one scopes object and one URL
          // formatter.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          BaseFragment_MembersInjector.injectViewModel(instance, ClubsListModule_ProvideViewModelFactory.provideViewModel(
              new ClubsListModule(), instance, parent(instance), scopes, component.schedulerProvider(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes,
                  app.localeManagerProvider.get(), app.appFeaturesProvider.get(), urlFormatter,
                  splash.contentRepository(), new ImageUrlFormatter(urlFormatter))));
          injectBase(instance, graph, splash);
          // Only the list page also gets the fragment scopes and the host activity's intent
          // handler set directly.
          instance.rxScopeProvider = graph.fragmentScopesProvider().get();
          instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
        });
    FragmentGraph.registerInjector(ClubsMapFragment.class,
        graph -> (MembersInjector<ClubsMapFragment>) instance -> {
          // The map page has no footer and gets new scopes of its own.
          BaseFragment_MembersInjector.injectViewModel(instance, ClubsMapModule_ProvideViewModelFactory.provideViewModel(
              new ClubsMapModule(), instance, parent(instance), new ScopesProvider(), component.schedulerProvider()));
          injectBase(instance, graph, splash);
        });
  }

  /** The clubs screen's view model, for a page of the screen. */
  private static IClubsViewModel parent(Fragment page) {
    // requireParentFragment throws if the page has no parent, and the cast throws if the parent is
    // not a ClubsFragment. The parent's view model field is read as it stands at the page's
    // injection.
    return ((ClubsFragment) page.requireParentFragment()).viewModel;
  }

  /**
   * Shared by all three injectors. It reads app meta info from graph.component(), the fragment
   * graph's component, not the constructor's.
   */
  private static void injectBase(com.meldalor.core.fragment.base.BaseFragment<?> instance, FragmentGraph graph,
      SplashGraph splash) {
    BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, graph.component().appMetaInfo());
    BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
  }
}
