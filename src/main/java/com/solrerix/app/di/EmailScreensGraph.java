/*
 * Registers, at construction, one injector for the e-mail change host fragment. Injecting a host
 * builds its orchestrator view model from the e-mail module, sets the deprecated base members, and
 * assigns a dispatching AndroidInjector over three page factories: the create page, the send code
 * page and the create page with captcha. Each page injector shares the host's orchestrator and
 * fragment graph and builds its own child scopes; the two pages without captcha also get a footer
 * delegate over those scopes. The intent handler and the captcha use case come from the caller and
 * are fetched per page injection.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.di.module.ChildFragmentScopeModule;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.email.impl.fon.di.module.EmailChangeModule;
import com.meldalor.email.impl.fon.di.module.EmailChangeModule_ProvideOrchestratorViewModelFactory;
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessModule;
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessWithCaptchaModule;
import com.meldalor.email.impl.fon.di.module.child.EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory;
import com.meldalor.email.impl.fon.di.module.child.EmailSendCodeModule;
import com.meldalor.email.impl.fon.di.module.child.EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory;
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessFragment;
import com.meldalor.email.impl.fon.ui.view.EmailCreateProcessWithCaptchaFragment;
import com.meldalor.email.impl.fon.ui.view.EmailSendCodeFragment;
import com.meldalor.email.impl.fon.ui.view.orchestrator.EmailOrchestratorFragment;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule;
import com.meldalor.footer.impl.fon.di.FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * The e-mail change screens, as EmailChangeModule, EmailFragmentBinder and the pages' child
 * components wire them: the host (EmailOrchestratorFragment) is injected from its fragment graph
 * with its view model from the e-mail module; its pages are injected through the host's
 * AndroidInjector (dagger-android's DispatchingAndroidInjector keyed by page class, as the
 * binder's map), each page with its own scopes, footer and view model from its child module. Like
 * SignInScreensGraph, it takes the intent handler and the web captcha's URL use case from its caller.
 */
public final class EmailScreensGraph {

  /**
   * Nothing is resolved here: intentHandlers is applied and the captcha provider is asked only
   * when a page is injected.
   */
  public EmailScreensGraph(
      BettingAppComponent component,
      ApplicationGraph app,
      java.util.function.Function<FragmentGraph, IIntentHandler> intentHandlers,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {

    // Outer lambda per fragment graph, inner per host instance, so every host injection builds a
    // new orchestrator and page map.
    FragmentGraph.registerInjector(EmailOrchestratorFragment.class, graph -> instance -> {
      // The orchestrator is made over the host instance and the host's fragment scopes.
      IEmailOrchestratorViewModel orchestrator = EmailChangeModule_ProvideOrchestratorViewModelFactory
          .provideOrchestratorViewModel(new EmailChangeModule(), instance,
              app.profileGraph.profileWatcherProvider.get(), app.profileGraph.profileUpdaterProvider.get(),
              graph.fragmentScopesProvider().get(), component.schedulerProvider(), component.httpClientBuilder(),
              component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
              app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get(),
              component.context());
      // The orchestrator doubles as the host's view model.
      base(component, app, graph, instance, orchestrator);
      // Assigned straight to the host's field; re-injecting the same host replaces both the
      // injector and the orchestrator its pages will see.
      instance.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
          pages(component, app, graph, orchestrator, intentHandlers, getWebCaptchaUrlDataRxUCProvider),
          Collections.emptyMap());
    });
  }

  /** The binder's map: each page class to its child component's injector. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages(
      BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      IEmailOrchestratorViewModel orchestrator, java.util.function.Function<FragmentGraph, IIntentHandler> intentHandlers,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {
    // Rebuilt per host injection, so page injectors close over this host's orchestrator and graph.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    // The factory ignores its create argument; the returned injector works on the fragment it is
    // handed.
    pages.put(EmailCreateProcessFragment.class, () -> (AndroidInjector.Factory<EmailCreateProcessFragment>) page -> fragment -> {
      // Fresh child scopes shared by this page's view model and its footer.
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // The view model takes the orchestrator, the child scopes and a footer made over those same
      // scopes.
      base(component, app, graph, fragment, EmailCreateProcessModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new EmailCreateProcessModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
      // The handler is made from the host's graph on each injection, not shared across pages.
      fragment.intentHandler = intentHandlers.apply(graph);
      // Taken from the host's fragment graph, not the child scopes made above.
      fragment.rxScopeProvider = graph.fragmentScopesProvider().get();
    });
    // Same wiring as the create page: child scopes, footer, intent handler and the host's scopes.
    pages.put(EmailSendCodeFragment.class, () -> (AndroidInjector.Factory<EmailSendCodeFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      base(component, app, graph, fragment, EmailSendCodeModule_ProvideSendSmsCodeViewModelFactory
          .provideSendSmsCodeViewModel(new EmailSendCodeModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), footer(component, app, scopes)));
      // As on the create page, a handler from the host's graph per injection.
      fragment.intentHandler = intentHandlers.apply(graph);
      fragment.rxScopeProvider = graph.fragmentScopesProvider().get();
    });
    // The captcha page has no footer; its view model gets only the orchestrator, scopes and
    // schedulers.
    pages.put(EmailCreateProcessWithCaptchaFragment.class, () -> (AndroidInjector.Factory<EmailCreateProcessWithCaptchaFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      base(component, app, graph, fragment, EmailCreateProcessWithCaptchaModule_ProvideCreateProcessWithCaptchaViewModelFactory
          .provideCreateProcessWithCaptchaViewModel(new EmailCreateProcessWithCaptchaModule(), fragment, orchestrator,
              scopes, component.schedulerProvider()));
      // The captcha URL use case is fetched from the caller's provider on each injection.
      fragment.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUCProvider.get();
      fragment.schedulersProvider = component.schedulerProvider();
    });
    return pages;
  }

  /** The deprecated fragment base's members: the view model, app info, theme and the activity's router. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment fragment, IViewModel viewModel) {
    BaseFragment_MembersInjector.injectViewModel(fragment, viewModel);
    BaseFragment_MembersInjector.injectAppMetaInfo(fragment, component.appMetaInfo());
    BaseFragment_MembersInjector.injectThemeManager(fragment, app.splashGraph.themeManager());
    BaseFragment_MembersInjector.injectRouter(fragment, graph.routerProvider().get());
  }

  /** A page's footer, as FooterVMDelegateChildFragmentModule makes it over the page's scopes. */
  private static IFooterVMDelegate footer(BettingAppComponent component, ApplicationGraph app, IScopesProvider scopes) {
    UrlFormatter urlFormatter = new UrlFormatter();
    // A new footer per page injection; the one UrlFormatter feeds both the delegate and its
    // ImageUrlFormatter.
    return FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory.bindFooterVMDelegate(
        new FooterVMDelegateChildFragmentModule(), component.schedulerProvider(), scopes,
        app.appFeaturesProvider.get(), urlFormatter, app.localeManagerProvider.get(),
        app.splashGraph.contentRepository(), new ImageUrlFormatter(urlFormatter));
  }
}
