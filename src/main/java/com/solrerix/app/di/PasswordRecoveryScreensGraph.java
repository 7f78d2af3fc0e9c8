/*
 * Builds the password recovery flow's wiring in one constructor: it registers a builder for each
 * step's view model with the component's view model factory, and an injector for each step's
 * fragment with FragmentGraph. Providers that several registrations need are made first and
 * captured by the lambdas: the captcha URL use case, the resend countdown and the footer mapper.
 * The lambdas call get() on their providers only when they are invoked, so dependencies are
 * resolved per view model or per injection, not at construction. Inside each step that has a
 * footer, one router and one ViewModelScopes are fetched and handed both to the view model and to
 * the footer built by footer().
 */
package com.solrerix.app.di;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC;
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC;
import com.solrerix.domain.captcha.impl.GetWebCaptchaUrlDataRxUC_Factory;
import com.solrerix.domain.captcha.impl.GetWebCaptchaUrlDataUC_Factory;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.footer.impl.GetFooterUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetResendCountdownUC;
import com.solrerix.domain.password_recovery.impl.PasswordRecoveryGetResendCountdownUC;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment;
import com.solrerix.ui.core.mvvm.BaseMVVMFragment_MembersInjector;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.solrerix.ui.footer.api.IFooterVMDelegate;
import com.solrerix.ui.footer.impl.FooterStateToFooterVOMapper_Factory;
import com.solrerix.ui.footer.impl.FooterVMDelegate_Factory;
import com.solrerix.ui.footer.impl.FooterViewDelegateFactory;
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaFragment;
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaFragment_MembersInjector;
import com.solrerix.ui.password_recovery.impl.common.ui.mapper.PasswordRecoveryEventMapper;
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessFragmentV2;
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessFragmentV2_MembersInjector;
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessViewModel;
import com.solrerix.ui.password_recovery.impl.createprocess.PasswordRecoveryCreateProcessViewModel_Factory;
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainFragment;
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainViewModel;
import com.solrerix.ui.password_recovery.impl.sendcode.PasswordRecoverySendCodeFragmentV2;
import com.solrerix.ui.password_recovery.impl.sendcode.PasswordRecoverySendCodeViewModel;
import com.solrerix.ui.password_recovery.impl.setpassword.PasswordRecoverySetPasswordFragmentV2;
import com.solrerix.ui.password_recovery.impl.setpassword.PasswordRecoverySetPasswordViewModel;

import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;

/**
 * The screens of password recovery V2 over its data and domain graph, written by hand in the
 * style of Dagger's output: the main host and its steps (contact form, captcha, code, new
 * password), each step's view model with its own footer delegate (sharing the view model's
 * scopes), and the fragments injected with the members of their bases (theme repository, the
 * activity's router) and their own fields.
 */
@SuppressWarnings("unchecked")
public final class PasswordRecoveryScreensGraph {
  /**
   * Assigned at the top of the constructor, before any injector is registered, so the captcha
   * fragment's injector below reads an already set field when it runs.
   */
  public final Provider<IGetWebCaptchaUrlDataRxUC> getWebCaptchaUrlDataRxUCProvider;

  /**
   * The component supplies the view model factory, and the password recovery graph supplies the
   * domain use-case providers. Every other dependency comes in as a provider, so the constructor
   * itself only makes provider objects and registrations.
   */
  public PasswordRecoveryScreensGraph(
      BettingAppComponent component,
      final PasswordRecoveryGraph graph,
      final Provider<IThemeRepository> themeRepositoryProvider,
      final Provider<IThemeManager> themeManagerProvider,
      final Provider<ILocaleManager> localeManagerProvider,
      final Provider<ILocaleRepository> localeRepositoryProvider,
      final Provider<IContentRepository> contentRepositoryProvider,
      final Provider<IGetAppConfigUC> getAppConfigUCProvider,
      final Provider<IUrlFormatter> urlFormatterProvider,
      final Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      final Provider<IAppFeatures> appFeaturesProvider,
      final Provider<IAppMetaInfo> appMetaInfoProvider,
      final Provider<IDeviceInfo> deviceInfoProvider,
      final Provider<ISchedulerProvider> schedulerProvider,
      final Provider<IIntentHandler> intentHandlerProvider,
      final Provider<IRouterV2> routerProvider,
      final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      final Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      final Provider<IAnalyticsController> analyticsControllerProvider) {
    // Built through the same public static helper that code outside this class can call, so the
    // chain of captcha factories is assembled in one place.
    this.getWebCaptchaUrlDataRxUCProvider = webCaptchaUrlDataRxUC(contentRepositoryProvider, getAppConfigUCProvider,
        deviceInfoProvider, appMetaInfoProvider, themeManagerProvider, localeManagerProvider, urlFormatterProvider);
    // Each get() makes a new countdown use case over the recovery graph's repository, which is
    // read at that moment rather than now; only the send-code step takes it.
    final Provider<IPasswordRecoveryGetResendCountdownUC> getResendCountdownUCProvider =
        () -> new PasswordRecoveryGetResendCountdownUC(graph.repositoryProvider.get());
    // The double cast through Provider<?> retypes the factory's provider as a provider of the
    // mapper interface. It is unchecked, which the class-level suppression silences; this one
    // provider serves the footers of all three steps that have one.
    final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider = (Provider<IFooterStateToFooterVOMapper>) (Provider<?>)
        FooterStateToFooterVOMapper_Factory.create(urlFormatterProvider);

    // One factory from the component receives all four view model registrations below.
    final ViewModelFactory factory = component.viewModelFactory();
    // The main host has no footer, so its router is fetched inline. Each build gets its own
    // ViewModelScopes on a new DispatchersProvider and its own event mapper.
    factory.registerWithSavedState(PasswordRecoveryMainViewModel.class,
        (ViewModelFactory.SavedStateProvider<PasswordRecoveryMainViewModel>) handle ->
            new PasswordRecoveryMainViewModel(handle, routerProvider.get(), new ViewModelScopes(new DispatchersProvider()),
                sendScreenViewEventUCProvider.get(), registrationPromoUCProvider.get(), graph.cancelProcessUCProvider.get(),
                analyticsControllerProvider.get(), graph.clearExistingProcessUCProvider.get(),
                graph.getProcessStateUCProvider.get(), graph.getProcessErrorEventUCProvider.get(),
                graph.updateProcessStateUCProvider.get(), new PasswordRecoveryEventMapper()));
    factory.registerWithSavedState(PasswordRecoveryCreateProcessViewModel.class,
        (ViewModelFactory.SavedStateProvider<PasswordRecoveryCreateProcessViewModel>) handle -> {
          // Fetched once into a local so the view model and its footer receive the same router
          // object, whether or not the provider returns a singleton.
          IRouterV2 router = routerProvider.get();
          // Likewise, one ViewModelScopes for both, so the footer's work runs in the view model's
          // scopes.
          ViewModelScopes scopes = new ViewModelScopes(new DispatchersProvider());
          // Unlike the other steps, this view model is built by the committed factory's
          // newInstance. It also takes help, URL formatting, app config, feature flags and the
          // create-process use case, and its footer sits in the middle of the argument list.
          return PasswordRecoveryCreateProcessViewModel_Factory.newInstance(handle, router, scopes,
              sendScreenViewEventUCProvider.get(), registrationPromoUCProvider.get(), graph.getHelpUCProvider.get(),
              urlFormatterProvider.get(), getAppConfigUCProvider.get(), graph.createProcessUCProvider.get(),
              footer(handle, router, scopes, localeRepositoryProvider, contentRepositoryProvider, getAppConfigUCProvider,
                  footerVOMapperProvider, imageUrlFormatterProvider, urlFormatterProvider),
              analyticsControllerProvider.get(), appFeaturesProvider.get(), graph.cancelProcessUCProvider.get(),
              graph.clearExistingProcessUCProvider.get());
        });
    // The code-entry step takes the most recovery use cases: process state and errors, send and
    // resend, the saved login and recovery type, and the countdown provider built at the top.
    factory.registerWithSavedState(PasswordRecoverySendCodeViewModel.class,
        (ViewModelFactory.SavedStateProvider<PasswordRecoverySendCodeViewModel>) handle -> {
          IRouterV2 router = routerProvider.get();
          ViewModelScopes scopes = new ViewModelScopes(new DispatchersProvider());
          // Arguments follow the view model's constructor order; here the footer goes last, built
          // from the locals above.
          return new PasswordRecoverySendCodeViewModel(handle, router, scopes, sendScreenViewEventUCProvider.get(),
              registrationPromoUCProvider.get(), graph.cancelProcessUCProvider.get(), analyticsControllerProvider.get(),
              graph.clearExistingProcessUCProvider.get(), graph.getProcessStateUCProvider.get(),
              getResendCountdownUCProvider.get(), graph.getProcessErrorEventUCProvider.get(),
              graph.sendCodeUCProvider.get(), graph.resendCodeUCProvider.get(), graph.getSavedLoginUCProvider.get(),
              graph.getSavedRecoveryTypeUCProvider.get(), new PasswordRecoveryEventMapper(),
              footer(handle, router, scopes, localeRepositoryProvider, contentRepositoryProvider, getAppConfigUCProvider,
                  footerVOMapperProvider, imageUrlFormatterProvider, urlFormatterProvider));
        });
    // The new-password step takes the shared set plus the set-password use case; it gets neither
    // process state nor an event mapper.
    factory.registerWithSavedState(PasswordRecoverySetPasswordViewModel.class,
        (ViewModelFactory.SavedStateProvider<PasswordRecoverySetPasswordViewModel>) handle -> {
          IRouterV2 router = routerProvider.get();
          ViewModelScopes scopes = new ViewModelScopes(new DispatchersProvider());
          return new PasswordRecoverySetPasswordViewModel(handle, router, scopes, sendScreenViewEventUCProvider.get(),
              registrationPromoUCProvider.get(), graph.cancelProcessUCProvider.get(), analyticsControllerProvider.get(),
              graph.clearExistingProcessUCProvider.get(), graph.setPasswordUCProvider.get(),
              footer(handle, router, scopes, localeRepositoryProvider, contentRepositoryProvider, getAppConfigUCProvider,
                  footerVOMapperProvider, imageUrlFormatterProvider, urlFormatterProvider));
        });

    // The main fragment needs only its base members, so its injector is a lambda that calls
    // injectBase with the fragment graph it was made for.
    FragmentGraph.registerInjector(PasswordRecoveryMainFragment.class, fragmentGraph -> instance ->
        injectBase(instance, themeRepositoryProvider, fragmentGraph));
    // The committed members injector takes providers, so the router provider comes from the
    // fragment graph of this injection. FooterViewDelegateFactory::new yields a new footer view
    // factory each time it is asked.
    FragmentGraph.registerInjector(PasswordRecoveryCreateProcessFragmentV2.class, fragmentGraph ->
        PasswordRecoveryCreateProcessFragmentV2_MembersInjector.create(themeRepositoryProvider, fragmentGraph.routerProvider(),
            intentHandlerProvider, appMetaInfoProvider, FooterViewDelegateFactory::new));
    // The schedulers provider goes in next to the Rx use case.
    FragmentGraph.registerInjector(PasswordRecoveryCaptchaFragment.class, fragmentGraph ->
        PasswordRecoveryCaptchaFragment_MembersInjector.create(themeRepositoryProvider, fragmentGraph.routerProvider(),
            getWebCaptchaUrlDataRxUCProvider, schedulerProvider, appMetaInfoProvider));
    // This fragment does not use a committed injector: base members are set first, then its own
    // two fields by direct assignment.
    FragmentGraph.registerInjector(PasswordRecoverySendCodeFragmentV2.class, fragmentGraph -> instance -> {
      injectBase(instance, themeRepositoryProvider, fragmentGraph);
      // A new footer view factory for every injection, matching what
      // FooterViewDelegateFactory::new gives the create-process screen.
      instance.footerViewDelegateFactory = new FooterViewDelegateFactory();
      // Read at injection time, so a fragment that is injected again gets whatever the provider
      // returns then.
      instance.intentHandler = intentHandlerProvider.get();
    });
    // Same steps as the send-code fragment: base members, then a new footer view factory and the
    // current intent handler.
    FragmentGraph.registerInjector(PasswordRecoverySetPasswordFragmentV2.class, fragmentGraph -> instance -> {
      injectBase(instance, themeRepositoryProvider, fragmentGraph);
      instance.footerViewDelegateFactory = new FooterViewDelegateFactory();
      instance.intentHandler = intentHandlerProvider.get();
    });
  }

  /** The members of the fragments' base: the theme repository and the activity's router. */
  @SuppressWarnings("rawtypes")
  private static void injectBase(BaseMVVMFragment<?> fragment, Provider<IThemeRepository> themeRepositoryProvider,
      FragmentGraph fragmentGraph) {
    ((dagger.MembersInjector) BaseMVVMFragment_MembersInjector.create(themeRepositoryProvider, fragmentGraph.routerProvider()))
        .injectMembers(fragment);
  }

  /** The footer of one step, on the step's router and scopes. */
  private static IFooterVMDelegate footer(
      SavedStateHandle handle, IRouterV2 router, ViewModelScopes scopes,
      Provider<ILocaleRepository> localeRepositoryProvider, Provider<IContentRepository> contentRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider, Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    // Builds one footer delegate per call on the step's handle, router and scopes, with a new
    // GetFooterUC. The locale repository and app config providers are each read twice: once for
    // the delegate and once for its use case.
    return FooterVMDelegate_Factory.newInstance(router, scopes, handle, localeRepositoryProvider.get(),
        new GetFooterUC(contentRepositoryProvider.get(), getAppConfigUCProvider.get(), localeRepositoryProvider.get()), getAppConfigUCProvider.get(), footerVOMapperProvider.get(),
        imageUrlFormatterProvider.get(), urlFormatterProvider.get());
  }

  /** The web captcha's URL use case of the captcha steps (the account process screens take it too). */
  public static Provider<IGetWebCaptchaUrlDataRxUC> webCaptchaUrlDataRxUC(
      Provider<IContentRepository> contentRepositoryProvider, Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider, Provider<ILocaleManager> localeManagerProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    // The plain use case's provider is made first, because the Rx wrapper's factory takes it as
    // its only input.
    final Provider<IGetWebCaptchaUrlDataUC> getWebCaptchaUrlDataUCProvider = (Provider<IGetWebCaptchaUrlDataUC>) (Provider<?>)
        GetWebCaptchaUrlDataUC_Factory.create(contentRepositoryProvider, getAppConfigUCProvider, deviceInfoProvider,
            appMetaInfoProvider, themeManagerProvider, localeManagerProvider, urlFormatterProvider);
    // Returns the wrapper's provider, retyped to the interface through Provider<?> in the same way
    // as the footer mapper's.
    return (Provider<IGetWebCaptchaUrlDataRxUC>) (Provider<?>)
        GetWebCaptchaUrlDataRxUC_Factory.create(getWebCaptchaUrlDataUCProvider);
  }
}
