/*
 * Wires the password change flow by registering one injector with FragmentGraph for the
 * orchestrator host fragment. When a host is injected, an orchestrator view model is built for it,
 * the host's base fields are filled, and a DispatchingAndroidInjector is installed on the host
 * from a map of page classes to factories. Each page injected through that host gets fresh child
 * scopes, a footer on those scopes and a view model from its child module, all built over the
 * host's orchestrator. Its router, intent handler and rx scopes come from the host's fragment
 * graph. base, page and footer are the shared steps each page factory calls.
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
import com.meldalor.passwordchange.impl.fon.di.module.PasswordChangeModule;
import com.meldalor.passwordchange.impl.fon.di.module.PasswordChangeModule_ProvideOrchestratorViewModelFactory;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessModule;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessWithCaptchaModule;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeEnterCodeModule;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeEnterNewPasswordModule;
import com.meldalor.passwordchange.impl.fon.di.module.child.PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory;
import com.meldalor.passwordchange.impl.fon.ui.view.BasePasswordChangePageFragment;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessFragment;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeCreateProcessWithCaptchaFragment;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterCodeFragment;
import com.meldalor.passwordchange.impl.fon.ui.view.PasswordChangeEnterNewPasswordFragment;
import com.meldalor.passwordchange.impl.fon.ui.view.orchestrator.PasswordChangeOrchestratorFragment;
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import javax.inject.Provider;

/**
 * The password change screens, as PasswordChangeModule, PasswordChangeFragmentBinder and the pages'
 * child components wire them (like EmailScreensGraph): the host (PasswordChangeOrchestratorFragment)
 * is injected from its fragment graph with its view model from the password change module; its
 * pages through the host's AndroidInjector keyed by page class, each with its own scopes, footer,
 * intent handler and view model from its child module.
 */
public final class PasswordChangeScreensGraph {

  /**
   * Only registers the host's injector; intentHandlers turns a fragment graph into its intent
   * handler, and the captcha use case provider is read only when a captcha page is injected.
   */
  public PasswordChangeScreensGraph(
      BettingAppComponent component,
      ApplicationGraph app,
      Function<FragmentGraph, IIntentHandler> intentHandlers,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {

    FragmentGraph.registerInjector(PasswordChangeOrchestratorFragment.class, graph -> instance -> {
      // Built anew for each injected host and passed to every page view model made through this
      // host's map, so all pages of one host share this orchestrator object.
      IPasswordChangeOrchestratorViewModel orchestrator = PasswordChangeModule_ProvideOrchestratorViewModelFactory
          .provideOrchestratorViewModel(new PasswordChangeModule(), instance,
              graph.fragmentScopesProvider().get(), component.schedulerProvider(), component.httpClientBuilder(),
              component.gsonBuilder(), app.loadBalancerHolderProvider.get(), app.sessionControllerProvider.get(),
              app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get(),
              component.context());
      // The orchestrator doubles as the host's own view model in BaseFragment.
      base(component, app, graph, instance, orchestrator);
      // Pages are matched by class against the map built by pages; the string-keyed map is empty,
      // so a page class absent from that map has no factory here. The map is built per host, so
      // its factories capture this host's graph and orchestrator.
      instance.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
          pages(component, app, graph, orchestrator, intentHandlers, getWebCaptchaUrlDataRxUCProvider),
          Collections.emptyMap());
    });
  }

  /** The binder's map: each page class to its child component's injector. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages(
      BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      IPasswordChangeOrchestratorViewModel orchestrator, Function<FragmentGraph, IIntentHandler> intentHandlers,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    // The create argument (page) is unused; the returned injector does its work on the fragment
    // passed to inject, building scopes, footer and view model anew on each call.
    pages.put(PasswordChangeCreateProcessFragment.class, () -> (AndroidInjector.Factory<PasswordChangeCreateProcessFragment>) page -> fragment -> {
      // New child scopes per page, shared by the page's view model and its footer; the fragment's
      // rxScopeProvider comes instead from the host's graph in page.
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      page(component, app, graph, fragment, intentHandlers, PasswordChangeCreateProcessModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new PasswordChangeCreateProcessModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
    });
    pages.put(PasswordChangeCreateProcessWithCaptchaFragment.class, () -> (AndroidInjector.Factory<PasswordChangeCreateProcessWithCaptchaFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      page(component, app, graph, fragment, intentHandlers, PasswordChangeCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory
          .provideCreateProcessWithCaptchaViewModel(new PasswordChangeCreateProcessWithCaptchaModule(), fragment, orchestrator,
              scopes, component.schedulerProvider(), footer(component, app, scopes)));
      // Besides the common page members, the captcha page takes the captcha URL use case, resolved
      // from its provider at injection time, and the component's scheduler provider.
      fragment.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUCProvider.get();
      fragment.schedulersProvider = component.schedulerProvider();
    });
    // Same shape as the create-process page, with the enter-code child module.
    pages.put(PasswordChangeEnterCodeFragment.class, () -> (AndroidInjector.Factory<PasswordChangeEnterCodeFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      page(component, app, graph, fragment, intentHandlers, PasswordChangeEnterCodeModule_ProvideEnterCodeViewModelFactory
          .provideEnterCodeViewModel(new PasswordChangeEnterCodeModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
    });
    // The new-password page's view model comes from the set-password factory method of its child
    // module.
    pages.put(PasswordChangeEnterNewPasswordFragment.class, () -> (AndroidInjector.Factory<PasswordChangeEnterNewPasswordFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      page(component, app, graph, fragment, intentHandlers, PasswordChangeEnterNewPasswordModule_ProvideSetPasswordViewModelFactory
          .provideSetPasswordViewModel(new PasswordChangeEnterNewPasswordModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
    });
    return pages;
  }

  /** A page's members: its base's, the activity's intent handler and the fragment's scopes. */
  private static void page(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BasePasswordChangePageFragment<?, ?> fragment, Function<FragmentGraph, IIntentHandler> intentHandlers,
      IViewModel viewModel) {
    base(component, app, graph, fragment, viewModel);
    // The handler comes from the host's fragment graph, since graph here is the one the host was
    // injected from, not the page's own.
    fragment.intentHandler = intentHandlers.apply(graph);
    // Taken from the host graph's fragment scopes, which differ from the child scopes the page's
    // view model and footer were built with.
    fragment.rxScopeProvider = graph.fragmentScopesProvider().get();
  }

  /** The deprecated fragment base's members: the view model, app info, theme and the activity's router. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment fragment, IViewModel viewModel) {
    // Raw BaseFragment, hence the suppressed warnings; the view model is stored as given, whether
    // the orchestrator for the host or a page's own.
    BaseFragment_MembersInjector.injectViewModel(fragment, viewModel);
    BaseFragment_MembersInjector.injectAppMetaInfo(fragment, component.appMetaInfo());
    // The theme manager is read through the splash graph each time a fragment is injected.
    BaseFragment_MembersInjector.injectThemeManager(fragment, app.splashGraph.themeManager());
    // The router is taken from the host's graph at injection, so every page of a host gets that
    // graph's router.
    BaseFragment_MembersInjector.injectRouter(fragment, graph.routerProvider().get());
  }

  /** A page's footer, as FooterVMDelegateChildFragmentModule makes it over the page's scopes. */
  private static IFooterVMDelegate footer(BettingAppComponent component, ApplicationGraph app, IScopesProvider scopes) {
    // One UrlFormatter per footer, given to it directly and wrapped in its ImageUrlFormatter.
    UrlFormatter urlFormatter = new UrlFormatter();
    // A new footer for every page, bound to the scopes passed in, which are the same ones the
    // page's view model uses.
    return FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory.bindFooterVMDelegate(
        new FooterVMDelegateChildFragmentModule(), component.schedulerProvider(), scopes,
        app.appFeaturesProvider.get(), urlFormatter, app.localeManagerProvider.get(),
        app.splashGraph.contentRepository(), new ImageUrlFormatter(urlFormatter));
  }
}
