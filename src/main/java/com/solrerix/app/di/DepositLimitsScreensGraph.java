/*
 * Wires the old deposit limits flow by registering, at construction, one injector for the host
 * fragment. Injecting a host builds its orchestrator view model, sets the deprecated base members,
 * a date format factory and a dispatching AndroidInjector whose map holds one factory per page
 * class. Every page injector receives that same orchestrator, so the host and both pages work
 * through one object. The pages' injector is set only while the host is injected, so pages can be
 * injected through it only after their host has been.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.commons.di.module.ChildFragmentScopeModule;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.process.android.depositlimits.di.module.DepositLimitsModule;
import com.meldalor.process.android.depositlimits.di.module.DepositLimitsModule_ProvideOrchestratorViewModelFactory;
import com.meldalor.process.android.depositlimits.di.module.child.DepositLimitsCreateProcessModule;
import com.meldalor.process.android.depositlimits.di.module.child.DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.process.android.depositlimits.di.module.child.DepositLimitsWaitForCodeModule;
import com.meldalor.process.android.depositlimits.di.module.child.DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory;
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsCreateProcessFragment;
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsCreateProcessFragment_MembersInjector;
import com.meldalor.process.android.depositlimits.ui.view.DepositLimitsWaitForCodeFragment;
import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated;
import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated_MembersInjector;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * The old deposit limits screens, as DepositLimitsModule and the pages' child components wire them
 * (like PasswordChangeScreensGraph): the host (DepositLimitsOrchestratorFragmentDeprecated) is
 * injected from its fragment graph with its view model from the deposit limits module; its pages
 * (the limits form and the phone code) through the host's AndroidInjector keyed by page class, each
 * with its own scopes and view model from its child module.
 */
public final class DepositLimitsScreensGraph {

  /**
   * All registration happens here; nothing is kept on the instance.
   */
  public DepositLimitsScreensGraph(BettingAppComponent component, ApplicationGraph app) {
    // The outer lambda runs per fragment graph, the inner one per host instance, so each host
    // injection makes a new orchestrator.
    FragmentGraph.registerInjector(DepositLimitsOrchestratorFragmentDeprecated.class, graph -> instance -> {
      // The orchestrator is built over the host instance itself and the host's own fragment
      // scopes.
      IDepositLimitsOrchestratorViewModel orchestrator = DepositLimitsModule_ProvideOrchestratorViewModelFactory
          .provideOrchestratorViewModel(new DepositLimitsModule(), instance,
              app.profileGraph.profileWatcherProvider.get(), app.profileGraph.profileUpdaterProvider.get(),
              graph.fragmentScopesProvider().get(), component.schedulerProvider(), component.httpClientBuilder(),
              component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
              app.clockProvider.get(), app.deviceInfoProvider.get(), component.context());
      // The orchestrator also serves as the host's view model in its base members.
      base(component, app, graph, instance, orchestrator);
      // A new DateFormatFactory per call, so the host and the create page each get their own.
      DepositLimitsOrchestratorFragmentDeprecated_MembersInjector.injectDateFormatFactory(instance, dateFormats(component, app));
      // The pages' map closes over this orchestrator; the second, string-keyed map is empty, so
      // only the two page classes put in pages() are injectable this way.
      DepositLimitsOrchestratorFragmentDeprecated_MembersInjector.injectAndroidInjector(instance,
          DispatchingAndroidInjector_Factory.newInstance(pages(component, app, graph, orchestrator), Collections.emptyMap()));
    });
  }

  /** The pages' map: each page class to its child component's injector. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages(
      BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      IDepositLimitsOrchestratorViewModel orchestrator) {
    // Built anew per host injection, so the pages of one host never see another host's
    // orchestrator or graph.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    // The factory's create argument is unused; the injector it returns acts on whatever fragment
    // inject is handed.
    pages.put(DepositLimitsCreateProcessFragment.class, () -> (AndroidInjector.Factory<DepositLimitsCreateProcessFragment>) page -> fragment -> {
      // Fresh child scopes per page injection, passed only to that page's view model.
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // The form page's view model is tied to the host's orchestrator.
      base(component, app, graph, fragment, DepositLimitsCreateProcessModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new DepositLimitsCreateProcessModule(), fragment, orchestrator,
              app.profileGraph.profileWatcherProvider.get(), component.betSheetGraph.currencyFormatterProvider.get(),
              dateFormats(component, app), scopes, component.schedulerProvider(), app.appFeaturesProvider.get()));
      // Fetched from the provider a second time; fragment and view model share a formatter only if
      // that provider returns the same instance.
      DepositLimitsCreateProcessFragment_MembersInjector.injectCurrencyFormatter(fragment,
          component.betSheetGraph.currencyFormatterProvider.get());
      DepositLimitsCreateProcessFragment_MembersInjector.injectLocaleManager(fragment, app.localeManagerProvider.get());
    });
    // The phone code page gets only its base members, with no page-specific fields.
    pages.put(DepositLimitsWaitForCodeFragment.class, () -> (AndroidInjector.Factory<DepositLimitsWaitForCodeFragment>) page -> fragment -> {
      // Like the form page, fresh child scopes for this injection only.
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      base(component, app, graph, fragment, DepositLimitsWaitForCodeModule_ProvideWaitForCodeViewModelFactory
          .provideWaitForCodeViewModel(new DepositLimitsWaitForCodeModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), app.appFeaturesProvider.get()));
    });
    return pages;
  }

  /**
   * Made over the context and the clock on each call; nothing is cached.
   */
  private static DateFormatFactory dateFormats(BettingAppComponent component, ApplicationGraph app) {
    return new DateFormatFactory(component.context(), app.clockProvider.get());
  }

  /** The deprecated fragment base's members: the view model, app info, theme and the activity's router. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment fragment, IViewModel viewModel) {
    // Raw types let one helper serve the host and both pages whatever view model type they
    // declare; callers must pass the matching view model, since no type check happens here.
    BaseFragment_MembersInjector.injectViewModel(fragment, viewModel);
    BaseFragment_MembersInjector.injectAppMetaInfo(fragment, component.appMetaInfo());
    BaseFragment_MembersInjector.injectThemeManager(fragment, app.splashGraph.themeManager());
    // The router comes from the host's fragment graph, so pages use their host's router.
    BaseFragment_MembersInjector.injectRouter(fragment, graph.routerProvider().get());
  }
}
