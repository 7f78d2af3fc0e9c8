/*
 * Registers, when constructed, one injector with FragmentGraph for the phone change host fragment,
 * and keeps nothing else. Each time that injector runs on a host, it builds a new orchestrator
 * view model and sets the host's base members and dialog mapper. It then gives the host a
 * dispatching injector whose page map captures that same orchestrator. As a result, every page
 * injected through one host shares the host's orchestrator and is filled from the host's
 * FragmentGraph.
 */
package com.solrerix.app.di;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.di.module.ChildFragmentScopeModule;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.phonechange.impl.fon.ru.di.module.PhoneChangeModule;
import com.meldalor.phonechange.impl.fon.ru.di.module.PhoneChangeModule_ProvideOrchestratorViewModelFactory;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeCreateProcessModule;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeCreateProcessWithCaptchaModule;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeSendSmsCodeModule;
import com.meldalor.phonechange.impl.fon.ru.di.module.child.PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory;
import com.meldalor.phonechange.impl.fon.ru.domain.uc.GetCpsDifferentPhoneInfoUC;
import com.meldalor.phonechange.impl.fon.ru.ui.mapper.CpsDifferentPhoneInfoToDialogMapper;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeCreateProcessWithCaptchaFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.view.PhoneChangeSendSmsCodeFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator.PhoneChangeOrchestratorFragment;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * The phone change screens, as PhoneChangeModule, PhoneChangeUCModule, PhoneChangeFragmentBinder and
 * the pages' child components wire them: the host (PhoneChangeOrchestratorFragment) is injected from
 * its fragment graph with its view model from the phone change module and the different-phone
 * dialog's mapper; its pages are injected through the host's AndroidInjector (keyed by page class, as
 * the binder's map), each page with its own scopes and view model from its child module (the number
 * page with the phone mask repository). Like EmailScreensGraph, it takes the web captcha's URL use
 * case from its caller.
 */
public final class PhoneChangeScreensGraph {

  /**
   * The constructor keeps no fields: component, app and the captcha provider are captured by the
   * registered lambdas and read only when a host is injected.
   */
  public PhoneChangeScreensGraph(
      BettingAppComponent component,
      ApplicationGraph app,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {

    // The outer lambda receives the host's graph and returns a members injector. The inner lambda
    // runs once per host instance, so each injected host gets its own orchestrator and its own
    // page map.
    FragmentGraph.registerInjector(PhoneChangeOrchestratorFragment.class, graph -> instance -> {
      // Profile, session, networking, clock and device dependencies are pulled from their
      // providers at injection time. The scopes come from the host's own fragment graph, not from
      // a new child scope as the pages use.
      IPhoneChangeOrchestratorViewModel orchestrator = PhoneChangeModule_ProvideOrchestratorViewModelFactory
          .provideOrchestratorViewModel(new PhoneChangeModule(), instance,
              app.profileGraph.profileWatcherProvider.get(), app.profileGraph.profileUpdaterProvider.get(),
              new GetCpsDifferentPhoneInfoUC(app.splashGraph.contentRepository()), app.sessionUpdaterProvider.get(),
              graph.fragmentScopesProvider().get(), component.schedulerProvider(), component.httpClientBuilder(),
              component.gsonBuilder(), app.loadBalancerHolderProvider.get(),
              app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(), app.deviceInfoProvider.get(),
              component.context());
      // The orchestrator is passed as the base view model, so the host's view model and the one
      // each page's view model is built over are the same object.
      base(component, app, graph, instance, orchestrator);
      instance.cpsMapper = new CpsDifferentPhoneInfoToDialogMapper();
      // The class-keyed map is built per host over this orchestrator, and the string-keyed map is
      // empty. Only the page classes put in that map can be injected through the host.
      instance.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
          pages(component, app, graph, orchestrator, getWebCaptchaUrlDataRxUCProvider), Collections.emptyMap());
    });
  }

  /** The binder's map: each page class to its child component's injector. */
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages(
      BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      IPhoneChangeOrchestratorViewModel orchestrator,
      Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider) {
    // Each value is a provider of a factory whose create returns the injector lambda. The instance
    // given to create is ignored, and the fragment passed to inject is the one filled.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> pages = new LinkedHashMap<>();
    pages.put(PhoneChangeCreateProcessFragment.class, () -> (AndroidInjector.Factory<PhoneChangeCreateProcessFragment>) page -> fragment -> {
      // Each page injection makes a fresh child scopes provider instead of reusing the host's
      // fragment scopes, so the page view model's work is bound to its own scopes.
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      // The number page's view model also takes app meta info and the phone mask repository, which
      // PhoneMaskGraph caches, so every injection gets the same repository.
      base(component, app, graph, fragment, PhoneChangeCreateProcessModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new PhoneChangeCreateProcessModule(), fragment, orchestrator, scopes,
              component.schedulerProvider(), component.appMetaInfo(), app.phoneMaskGraph.phoneMaskRepository()));
    });
    // The SMS code page follows the same pattern, with a view model over the shared orchestrator,
    // new child scopes and the schedulers only.
    pages.put(PhoneChangeSendSmsCodeFragment.class, () -> (AndroidInjector.Factory<PhoneChangeSendSmsCodeFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      base(component, app, graph, fragment, PhoneChangeSendSmsCodeModule_ProvideSendSmsCodeViewModelFactory
          .provideSendSmsCodeViewModel(new PhoneChangeSendSmsCodeModule(), fragment, orchestrator, scopes,
              component.schedulerProvider()));
    });
    // Besides the base members, the captcha page gets two fields set directly, after base has run.
    pages.put(PhoneChangeCreateProcessWithCaptchaFragment.class, () -> (AndroidInjector.Factory<PhoneChangeCreateProcessWithCaptchaFragment>) page -> fragment -> {
      IScopesProvider scopes = new ChildFragmentScopeModule().provideChildFragmentScopesProvider();
      base(component, app, graph, fragment, PhoneChangeCreateProcessWithCaptchaModule_ProvideCreateProcessViewModelFactory
          .provideCreateProcessViewModel(new PhoneChangeCreateProcessWithCaptchaModule(), fragment, orchestrator,
              scopes, component.schedulerProvider()));
      // The use case is fetched from the caller's provider on every injection, so whether pages
      // share one instance depends on that provider.
      fragment.getWebCaptchaUrlDataRxUC = getWebCaptchaUrlDataRxUCProvider.get();
      fragment.schedulersProvider = component.schedulerProvider();
    });
    return pages;
  }

  /** The deprecated fragment base's members: the view model, app info, theme and the activity's router. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void base(BettingAppComponent component, ApplicationGraph app, FragmentGraph graph,
      BaseFragment fragment, IViewModel viewModel) {
    // All four members come from the given graph and component. For a page this is the host's
    // graph, so its router is the host's router.
    BaseFragment_MembersInjector.injectViewModel(fragment, viewModel);
    BaseFragment_MembersInjector.injectAppMetaInfo(fragment, component.appMetaInfo());
    BaseFragment_MembersInjector.injectThemeManager(fragment, app.splashGraph.themeManager());
    BaseFragment_MembersInjector.injectRouter(fragment, graph.routerProvider().get());
  }
}
