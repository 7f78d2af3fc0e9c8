/*
 * Wires the first password recovery flow by registering one injector with FragmentGraph for the
 * orchestrator host fragment. Injecting a host builds its orchestrator view model, fills its base
 * fields and analytics controller, and installs a DispatchingAndroidInjector over a map of page
 * classes to factories. Each page injected through that host gets new child scopes, a footer on
 * them and a view model from its child module over the host's orchestrator, plus an analytics
 * controller. Its router, intent handler and rx scopes come from the host's fragment graph. The
 * recovery type list is built once per constructed graph and handed to the create-process page.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.di.module.ChildFragmentScopeModule;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule;
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryConfig;
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType;
import com.meldalor.passwordrecovery.impl.fon.di.module.PasswordRecoveryModule;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryCreateProcessModule;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryNewPassModule;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoverySendCodeModule;
import com.meldalor.passwordrecovery.impl.fon.di.module.child.PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory;
import com.meldalor.passwordrecovery.impl.fon.ui.view.BasePasswordRecoveryPageFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryCreateProcessFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoveryNewPassFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.view.PasswordRecoverySendCodeFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.view.orchestrator.PasswordRecoveryOrchestratorFragment;
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator.IPasswordRecoveryOrchestratorViewModel;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import javax.inject.Provider;

/**
 * The first password recovery's screens (com.meldalor.passwordrecovery), as PasswordRecoveryModule
 * and the pages' child components wire them (like EmailScreensGraph): the host
 * (PasswordRecoveryOrchestratorFragment) is injected from its fragment graph with its view model
 * from the recovery module; its pages through the host's AndroidInjector keyed by page class, each
 * with its own scopes, footer, analytics, intent handler and view model from its child module. The
 * recovery goes by phone or by e-mail, the phone first.
 */
public final class PasswordRecoveryProcessScreensGraph {

  /**
   * Only builds the shared config and registers the host's injector; intentHandlers turns a
   * fragment graph into its intent handler.
   */
  public PasswordRecoveryProcessScreensGraph(
      BettingAppComponent component,
      ApplicationGraph app,
      Function<FragmentGraph, IIntentHandler> intentHandlers) {

    // One config for every host and page of this graph, listing PHONE before EMAIL; only the
    // create-process page's view model receives it.
    PasswordRecoveryConfig config = new PasswordRecoveryConfig(Arrays.asList(RecoveryType.PHONE, RecoveryType.EMAIL));
    FragmentGraph.registerInjector(PasswordRecoveryOrchestratorFragment.class, graph -> instance -> {
      // Built anew per injected host from a new module instance, and passed to every page view
      // model made through that host's map.
      IPasswordRecoveryOrchestratorViewModel orchestrator = new PasswordRecoveryModule().provideOrchestratorViewModel(
          instance, graph.fragmentScopesProvider().get(), component.schedulerProvider(), component.httpClientBuilder(),
          component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionUpdaterProvider.get(),
          app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get(),
          component.context());
      // The orchestrator is the host's own view model in BaseFragment; the analytics controller is
      // then set on the host directly.
      base(component, app, graph, instance, orchestrator);
      instance.analyticsController = app.analyticsControllerProvider.get();
      // Pages match by class against the per-host map; the string-keyed map is empty, so only the
      // three page classes put by pages have factories here.
      instance.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
          pages(component, app, graph, orchestrator, intentHandlers, config), Collections.emptyMap());
    });
  }

  /** The pages' map: each page class to its child component's injector. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages(
      BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      IPasswordRecoveryOrchestratorViewModel orchestrator, Function<FragmentGraph, IIntentHandler> intentHandlers,
      PasswordRecoveryConfig config) {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    // create receives a page argument it never uses; the injector works on the fragment passed to
    // inject and builds new scopes, footer and view model on each call.
    pages.put(PasswordRecoveryCreateProcessFragment.class, () -> (AndroidInjector.Factory<PasswordRecoveryCreateProcessFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // Unlike the other pages, this view model takes the HTTP, JSON, load balancer, session proxy
      // and clock parts directly, together with the shared config.
      page(component, app, graph, fragment, intentHandlers, PasswordRecoveryCreateProcessModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new PasswordRecoveryCreateProcessModule(), component.httpClientBuilder(),
              component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(),
              app.clockProvider.get(), fragment, orchestrator, scopes, component.schedulerProvider(), config,
              footer(component, app, scopes)));
      // Each page here also takes an analytics controller from the app graph's provider at
      // injection time.
      fragment.analyticsController = app.analyticsControllerProvider.get();
    });
    pages.put(PasswordRecoverySendCodeFragment.class, () -> (AndroidInjector.Factory<PasswordRecoverySendCodeFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // The send-code view model also receives an analytics controller in its constructor, read
      // from the same provider as the fragment's field.
      page(component, app, graph, fragment, intentHandlers, PasswordRecoverySendCodeModule_ProvideSendSmsCodeViewModelFactory
          .provideSendSmsCodeViewModel(new PasswordRecoverySendCodeModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), app.analyticsControllerProvider.get(), footer(component, app, scopes)));
      fragment.analyticsController = app.analyticsControllerProvider.get();
    });
    pages.put(PasswordRecoveryNewPassFragment.class, () -> (AndroidInjector.Factory<PasswordRecoveryNewPassFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // Built through PasswordRecoveryNewPassModule's provideSendSmsCodeViewModel factory method,
      // without the analytics controller the send-code view model takes.
      page(component, app, graph, fragment, intentHandlers, PasswordRecoveryNewPassModule_ProvideSendSmsCodeViewModelFactory
          .provideSendSmsCodeViewModel(new PasswordRecoveryNewPassModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
      fragment.analyticsController = app.analyticsControllerProvider.get();
    });
    return pages;
  }

  /** A page's members: its base's, the activity's intent handler and the fragment's scopes. */
  private static void page(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BasePasswordRecoveryPageFragment<?, ?> fragment, Function<FragmentGraph, IIntentHandler> intentHandlers,
      IViewModel viewModel) {
    base(component, app, graph, fragment, viewModel);
    // Resolved from the host's fragment graph, since graph is the one the host was injected from.
    fragment.intentHandler = intentHandlers.apply(graph);
    // From the host graph's fragment scopes, not the child scopes the page's view model and footer
    // share.
    fragment.rxScopeProvider = graph.fragmentScopesProvider().get();
  }

  /** The deprecated fragment base's members: the view model, app info, theme and the activity's router. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment fragment, IViewModel viewModel) {
    // Raw BaseFragment, hence the suppressed warnings; takes the orchestrator for the host and the
    // page's own view model for a page.
    BaseFragment_MembersInjector.injectViewModel(fragment, viewModel);
    BaseFragment_MembersInjector.injectAppMetaInfo(fragment, component.appMetaInfo());
    BaseFragment_MembersInjector.injectThemeManager(fragment, app.splashGraph.themeManager());
    // Router taken from the host's graph at injection time, so all pages of one host get that
    // graph's router.
    BaseFragment_MembersInjector.injectRouter(fragment, graph.routerProvider().get());
  }

  /** A page's footer, as FooterVMDelegateChildFragmentModule makes it over the page's scopes. */
  private static IFooterVMDelegate footer(BettingAppComponent component, ApplicationGraph app, IScopesProvider scopes) {
    UrlFormatter urlFormatter = new UrlFormatter();
    // A new footer per page on that page's child scopes, with one UrlFormatter given directly and
    // wrapped in its ImageUrlFormatter.
    return FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory.bindFooterVMDelegate(
        new FooterVMDelegateChildFragmentModule(), component.schedulerProvider(), scopes,
        app.appFeaturesProvider.get(), urlFormatter, app.localeManagerProvider.get(),
        app.splashGraph.contentRepository(), new ImageUrlFormatter(urlFormatter));
  }
}
