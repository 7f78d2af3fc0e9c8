/*
 * Builds the sign-in dependencies at construction, some cached by DoubleCheck and some rebuilt on
 * each get. It then registers five sign-in view model builders with the component's view model
 * factory. Those builders run only when a view model is requested, and they read the repository
 * and controllers at that moment. The public methods make a new process handle on each call, with
 * a ProcessBundleKeeper on the app context keyed by a handle name. They also make host view models
 * that create one flow callback and pass it to both the handle and the view model. The auth
 * process navigator is one cached instance for this graph and is reset whenever the main sign-in
 * view model is built.
 */
package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.email.impl.fon.domain.handle.EmailHandle;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.EmailFlowCallback;
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.EmailOrchestratorViewModel;
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle;
import com.meldalor.phonechange.commons.fon.domain.handle.TsupisPhoneNumberChangeHandle;
import com.meldalor.phonechange.impl.fon.ru.domain.uc.GetCpsDifferentPhoneInfoUC;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.PhoneChangeFlowCallback;
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.PhoneChangeOrchestratorViewModel;
import com.meldalor.process.commons.ProcessBundleKeeper;
import com.meldalor.process.depositlimits.DepositLimitsHandle;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.DepositLimitsFlowCallback;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.DepositLimitsOrchestratorViewModel;
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository;
import com.meldalor.core.session.api.usecase.IUpdateSessionUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CancelAuthProcessUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.Check2FACodeUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CheckCaptchaUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CreateAuthProcessUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.RxAuthProcessStateUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.Set2FAMethodUC;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.meldalor.registrationpromo.impl.uc.RegistrationPromoUC;
import com.meldalor.signin.api.domain.AuthType;
import com.meldalor.signin.api.domain.SignInAuthTypes;
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper;
import com.meldalor.signin.impl.fon.ui.navigation.AuthProcessNavigator;
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator;
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState;
import com.meldalor.signin.impl.fon.ui.view.authcode.AuthCodeViewModel;
import com.meldalor.signin.impl.fon.ui.view.authcode.AuthCodeViewModel_Factory;
import com.meldalor.signin.impl.fon.ui.view.authmethods.AllowedAuthMethodStateToVOMapper;
import com.meldalor.signin.impl.fon.ui.view.authmethods.AuthMethodsViewModel;
import com.meldalor.signin.impl.fon.ui.view.captcha.AuthCaptchaViewModel;
import com.meldalor.signin.impl.fon.ui.view.main.SignInMainViewModel;
import com.meldalor.signin.impl.fon.ui.view.signin.SignInViewModel;
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;
import com.meldalor.signup.impl.domain.uc.SignUpProcessUrlUC;
import com.meldalor.signup.impl.ui.delegate.SignUpVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import androidx.lifecycle.ViewModel;
import dagger.internal.DoubleCheck;
import java.util.Arrays;
import javax.inject.Provider;

/**
 * The account processes, written by hand in the style of Dagger's generated components: sign-in
 * (the auth-process use cases over the application's auth-process repository, the sign-in host
 * and its steps' view models sharing one process navigator), and the process handles of the
 * password, phone and e-mail changes. Made by {@link ApplicationGraph}.
 */
public final class ProcessGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  /** The login types of the sign-in form, in tab order. */
  final Provider<SignInAuthTypes> signInAuthTypesProvider;

  /** The sign-in screens' current step, shared by the host and its steps; each new host starts it at SignIn. */
  final Provider<IAuthProcessNavigator> authProcessNavigatorProvider;

  /**
   * Not wrapped in DoubleCheck, so each get builds a new UpdateSessionUC over whatever session
   * controller its provider gives at that time.
   */
  final Provider<IUpdateSessionUC> updateSessionUCProvider;

  /**
   * Cached, so it is built once on the first get from the content repository, meta info and app
   * features.
   */
  final Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider;

  /**
   * Cached in the same way, over the content repository and session watcher.
   */
  final Provider<IRegistrationPromoUC> registrationPromoUCProvider;

  ProcessGraph(BettingAppComponent component, ApplicationGraph app) {
    this.component = component;
    this.app = app;
    // The list is fixed as PHONE, EMAIL, ACCOUNT, and the single cached instance is handed to
    // every sign-in view model.
    this.signInAuthTypesProvider = DoubleCheck.provider(
        () -> new SignInAuthTypes(Arrays.asList(AuthType.PHONE, AuthType.EMAIL, AuthType.ACCOUNT)));
    this.authProcessNavigatorProvider = DoubleCheck.provider(AuthProcessNavigator::new);
    this.updateSessionUCProvider = () -> new UpdateSessionUC(app.sessionControllerProvider.get());
    this.signUpProcessUrlUCProvider = DoubleCheck.provider(() -> new SignUpProcessUrlUC(
        app.splashGraph.contentRepository(), component.appMetaInfo(), app.appFeaturesProvider.get()));
    this.registrationPromoUCProvider = DoubleCheck.provider(() -> new RegistrationPromoUC(
        app.splashGraph.contentRepository(), app.sessionWatcherProvider.get()));

    // Registering only stores the lambdas. Nothing is built, and no provider is read, until the
    // factory is asked for that class.
    ViewModelFactory factory = component.viewModelFactory();
    // Main sign-in view model: this is the only builder that touches the navigator's state. The
    // step view models take the navigator as they find it.
    factory.register(SignInMainViewModel.class, () -> {
      // One scopes instance is shared by the view model, its footer and its sign-up delegate, so
      // their work runs on the same scopes.
      ScopesProvider scopes = new ScopesProvider();
      // The reset happens before the constructor runs, so the new view model sees SignIn even if
      // an earlier flow left the shared navigator at a later step.
      authProcessNavigatorProvider.get().setState(SignInProcessState.SignIn.INSTANCE);
      return new SignInMainViewModel(scopes, component.schedulerProvider(), footer(scopes), signUp(scopes),
          authProcessNavigatorProvider.get(), new RxAuthProcessStateUC(repository()));
    });
    // The create use case gets a new UpdateSessionUC from the uncached provider. The footer and
    // sign-up delegates share this view model's scopes.
    factory.register(SignInViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      return new SignInViewModel(scopes, component.schedulerProvider(), signInAuthTypesProvider.get(),
          app.appFeaturesProvider.get(),
          new CreateAuthProcessUC(repository(), app.sessionControllerProvider.get(), updateSessionUCProvider.get()),
          footer(scopes), signUp(scopes), authProcessNavigatorProvider.get(), app.analyticsControllerProvider.get(),
          app.splashGraph.contentRepository(), registrationPromoUCProvider.get(), new UrlFormatter(),
          new AuthProcessRejectedToMessageMapper());
    });
    // The methods mapper is built over the component's context. The reject mapper and URL
    // formatter are new for each view model.
    factory.register(AuthMethodsViewModel.class, () -> new AuthMethodsViewModel(new ScopesProvider(),
        component.schedulerProvider(), app.appFeaturesProvider.get(), app.splashGraph.contentRepository(),
        authProcessNavigatorProvider.get(), new RxAuthProcessStateUC(repository()), new Set2FAMethodUC(repository()),
        new CancelAuthProcessUC(repository(), app.sessionControllerProvider.get()),
        new AllowedAuthMethodStateToVOMapper(component.context()), new UrlFormatter(),
        new AuthProcessRejectedToMessageMapper()));
    // Built through the generated factory's newInstance rather than a constructor. The code check
    // use case gets its own new UpdateSessionUC.
    factory.register(AuthCodeViewModel.class, () -> AuthCodeViewModel_Factory.newInstance(new ScopesProvider(),
        component.schedulerProvider(), authProcessNavigatorProvider.get(), new RxAuthProcessStateUC(repository()),
        new Check2FACodeUC(repository(), updateSessionUCProvider.get()),
        new CancelAuthProcessUC(repository(), app.sessionControllerProvider.get()), new UrlFormatter(),
        new AuthProcessRejectedToMessageMapper(), app.appFeaturesProvider.get(), app.splashGraph.contentRepository()));
    // The captcha check also takes a new UpdateSessionUC. Cancelling goes through the session
    // controller, as in the other step view models.
    factory.register(AuthCaptchaViewModel.class, () -> new AuthCaptchaViewModel(new ScopesProvider(),
        component.schedulerProvider(), authProcessNavigatorProvider.get(),
        new CheckCaptchaUC(repository(), updateSessionUCProvider.get()),
        new CancelAuthProcessUC(repository(), app.sessionControllerProvider.get()),
        new AuthProcessRejectedToMessageMapper(), app.appFeaturesProvider.get(), app.splashGraph.contentRepository(),
        new UrlFormatter()));
  }

  /**
   * A password change process over the app's session and backend, as the password change screens'
   * module makes it; its extras are kept under the handle's name.
   */
  public PasswordChangeHandle passwordChangeHandle(PasswordChangeHandle.FlowCallback flowCallback, boolean autoStart) {
    // Every call makes a new handle. Its extras keeper is keyed by the handle class's simple name
    // over the app context.
    return new PasswordChangeHandle(flowCallback, component.httpClientBuilder(), component.gsonBuilder(),
        app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
        app.deviceInfoProvider.get(), component.context(),
        new ProcessBundleKeeper(component.context(), PasswordChangeHandle.class.getSimpleName()), autoStart);
  }

  /** A phone change process, as the phone change screens' module makes it. */
  public TsupisPhoneNumberChangeHandle phoneChangeHandle(TsupisPhoneNumberChangeHandle.FlowCallback flowCallback,
      boolean autoStart) {
    // The literal key is the same string as the class's simple name, so it follows the sibling
    // handles' scheme. A different key would not find extras kept under this one.
    return new TsupisPhoneNumberChangeHandle(flowCallback, component.httpClientBuilder(), component.gsonBuilder(),
        app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
        app.deviceInfoProvider.get(), component.context(),
        new ProcessBundleKeeper(component.context(), "TsupisPhoneNumberChangeHandle"), autoStart);
  }

  /** An e-mail change process, as the e-mail screens' module makes it. */
  public EmailHandle emailHandle(EmailHandle.FlowCallback flowCallback, boolean autoStart) {
    return new EmailHandle(flowCallback, component.httpClientBuilder(), component.gsonBuilder(),
        app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
        app.deviceInfoProvider.get(), component.context(),
        new ProcessBundleKeeper(component.context(), EmailHandle.class.getSimpleName()), autoStart);
  }

  /** A deposit limits process, as the deposit limits screens' module makes it. */
  public DepositLimitsHandle depositLimitsHandle(DepositLimitsHandle.FlowCallback flowCallback, boolean autoStart) {
    // Built like the other handles, with its keeper keyed by the deposit limits handle's simple
    // name.
    return new DepositLimitsHandle(flowCallback, component.httpClientBuilder(), component.gsonBuilder(),
        app.loadBalancerHolderProvider.get(), app.sessionNetworkingProxyProvider.get(), app.clockProvider.get(),
        app.deviceInfoProvider.get(), component.context(),
        new ProcessBundleKeeper(component.context(), DepositLimitsHandle.class.getSimpleName()), autoStart);
  }

  /** The deposit limits pages' host view model with its own flow callback and handle, as the deposit limits module makes it. */
  public ViewModel depositLimitsOrchestratorViewModel() {
    // The callback is made first because the same object goes both into the handle and into the
    // view model. The handle is made with autoStart false.
    DepositLimitsFlowCallback callback = new DepositLimitsFlowCallback();
    return new DepositLimitsOrchestratorViewModel(new ScopesProvider(), component.schedulerProvider(),
        depositLimitsHandle(callback, false), callback, app.profileGraph.profileUpdaterProvider.get(),
        app.profileGraph.profileWatcherProvider.get());
  }

  /**
   * The e-mail screens' host view model with its own flow callback and handle, as the e-mail
   * module makes it for its fragment.
   */
  public ViewModel emailOrchestratorViewModel() {
    // Here the callback is passed before the handle, which is the reverse of the deposit limits
    // order. The handle is again made with autoStart false.
    EmailFlowCallback callback = new EmailFlowCallback();
    return new EmailOrchestratorViewModel(new ScopesProvider(), component.schedulerProvider(), callback,
        emailHandle(callback, false), app.profileGraph.profileUpdaterProvider.get(),
        app.profileGraph.profileWatcherProvider.get());
  }

  /**
   * The phone screens' host view model with its own flow callback and handle, as the phone change
   * module makes it for its fragment.
   */
  public ViewModel phoneChangeOrchestratorViewModel() {
    // Besides the callback, handle and profile parts, the phone view model takes the
    // different-phone info use case over the content repository and the session updater.
    PhoneChangeFlowCallback callback = new PhoneChangeFlowCallback();
    return new PhoneChangeOrchestratorViewModel(new ScopesProvider(), component.schedulerProvider(), callback,
        phoneChangeHandle(callback, false), app.profileGraph.profileUpdaterProvider.get(),
        app.profileGraph.profileWatcherProvider.get(), new GetCpsDifferentPhoneInfoUC(app.splashGraph.contentRepository()),
        app.sessionUpdaterProvider.get());
  }

  /**
   * Read from the app's provider on every call, so whether the sign-in use cases share one
   * repository depends on that provider.
   */
  private IAuthProcessRepository repository() {
    return app.authProcessRepositoryProvider.get();
  }

  /**
   * A single UrlFormatter is used both directly and inside the ImageUrlFormatter. The footer runs
   * on the scopes passed in.
   */
  private IFooterVMDelegate footer(ScopesProvider scopes) {
    UrlFormatter urlFormatter = new UrlFormatter();
    return FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
        app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
        new ImageUrlFormatter(urlFormatter));
  }

  /**
   * Each call builds a new delegate on the given scopes, over the cached sign-up URL use case and
   * the current analytics controller.
   */
  ISignUpVMDelegate signUp(ScopesProvider scopes) {
    return new SignUpVMDelegate(app.analyticsControllerProvider.get(), signUpProcessUrlUCProvider.get(),
        component.schedulerProvider(), scopes);
  }
}
