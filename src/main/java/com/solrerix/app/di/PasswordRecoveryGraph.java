/*
 * Builds the password recovery data and domain layer in its constructor and exposes it as provider
 * fields for other graphs to read. A remote and a local data source feed a single repository held
 * by DoubleCheck. Every use case provider is a plain factory over that repository, the locale
 * repository or the content repository, so each get() builds a new use case that shares the one
 * repository. Last, it registers a saved-state builder for the captcha view model, which pulls the
 * router, analytics and use cases from providers each time a handle is given.
 */
package com.solrerix.app.di;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import com.google.gson.GsonBuilder;
import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC;
import com.solrerix.core.common.dispatchers.DispatchersProvider;
import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;
import com.solrerix.data.password_recovery.impl.IPasswordRecoveryLocalDataSource;
import com.solrerix.data.password_recovery.impl.IPasswordRecoveryRemoteDataSourceRx;
import com.solrerix.data.password_recovery.impl.PasswordRecoveryLocalDataSource_Factory;
import com.solrerix.data.password_recovery.impl.PasswordRecoveryRemoteDataSourceRx_Factory;
import com.solrerix.data.password_recovery.impl.PasswordRecoveryRepository_Factory;
import com.solrerix.data.password_recovery.impl.mappers.PasswordRecoveryRepositoryMapper;
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.password_recovery.api.*;
import com.solrerix.domain.password_recovery.impl.*;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaViewModel;
import com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaViewModel_Factory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Password recovery V2's part of the graph, written by hand in the style of Dagger's output: one
 * repository over the remote (restorePassword API) and local (preferences) data sources, the use
 * cases of the domain module, each from its committed factory, and the captcha step's view model.
 */
@SuppressWarnings("unchecked")
public final class PasswordRecoveryGraph {
  /**
   * Held by DoubleCheck, so the first get() builds the repository and later calls, from any
   * thread, return that same instance.
   */
  public final Provider<IPasswordRecoveryRepository> repositoryProvider;
  /**
   * Each use case provider below creates a new instance per get(), as the generated factories do;
   * only the repository beneath them is shared.
   */
  public final Provider<IPasswordRecoveryCreateProcessUC> createProcessUCProvider;
  public final Provider<IPasswordRecoveryCreateProcessWithCaptchaUC> createProcessWithCaptchaUCProvider;
  public final Provider<IPasswordRecoverySendCodeUC> sendCodeUCProvider;
  public final Provider<IPasswordRecoveryResendCodeUC> resendCodeUCProvider;
  public final Provider<IPasswordRecoverySetPasswordUC> setPasswordUCProvider;
  public final Provider<IPasswordRecoveryCancelProcessUC> cancelProcessUCProvider;
  public final Provider<IPasswordRecoveryClearExistingProcessUC> clearExistingProcessUCProvider;
  public final Provider<IPasswordRecoveryUpdateProcessStateUC> updateProcessStateUCProvider;
  public final Provider<IPasswordRecoveryCheckIsCompletedUC> checkIsCompletedUCProvider;
  public final Provider<IPasswordRecoveryGetProcessStateUC> getProcessStateUCProvider;
  public final Provider<IPasswordRecoveryGetProcessErrorEventUC> getProcessErrorEventUCProvider;
  public final Provider<IPasswordRecoveryGetSavedLoginUC> getSavedLoginUCProvider;
  public final Provider<IPasswordRecoveryGetSavedRecoveryTypeUC> getSavedRecoveryTypeUCProvider;
  public final Provider<IPasswordRecoveryGetHelpUC> getHelpUCProvider;

  public PasswordRecoveryGraph(
      BettingAppComponent component,
      final Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IContentRepository> contentRepositoryProvider,
      final Provider<IRouterV2> routerProvider,
      final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider,
      final Provider<IRegistrationPromoUC> registrationPromoUCProvider,
      final Provider<IAnalyticsController> analyticsControllerProvider) {
    // Builds a new DispatchersProvider on every get(), so the local source and the repository each
    // get their own.
    final Provider<IDispatchersProvider> dispatchersProvider = DispatchersProvider::new;
    // The factory is typed to the implementation class, so it is cast through Provider<?> to the
    // interface under the class-level unchecked suppression. It is unscoped, but read only when
    // the repository is built, which happens once.
    Provider<IPasswordRecoveryRemoteDataSourceRx> remoteProvider =
        (Provider<IPasswordRecoveryRemoteDataSourceRx>) (Provider<?>) PasswordRecoveryRemoteDataSourceRx_Factory.create(
            httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
            clockProvider, deviceInfoProvider);
    // Takes the context provider and the dispatchers provider; like the remote source it is built
    // only for the single repository.
    Provider<IPasswordRecoveryLocalDataSource> localProvider =
        (Provider<IPasswordRecoveryLocalDataSource>) (Provider<?>) PasswordRecoveryLocalDataSource_Factory.create(
            contextProvider, dispatchersProvider);
    // The mapper and the FallibleInstanceToFResultMapper are supplied as lambdas, resolved when
    // the repository is first built; the latter reads the context at that moment.
    this.repositoryProvider = DoubleCheck.provider(
        (Provider<IPasswordRecoveryRepository>) (Provider<?>) PasswordRecoveryRepository_Factory.create(
            dispatchersProvider, remoteProvider, localProvider, PasswordRecoveryRepositoryMapper::new,
            () -> new FallibleInstanceToFResultMapper(contextProvider.get())));

    // The saved login and saved recovery type providers are assigned before
    // createProcessWithCaptchaUCProvider because its factory reads them, and a blank final field
    // cannot be read before it is assigned.
    this.getSavedLoginUCProvider = (Provider<IPasswordRecoveryGetSavedLoginUC>) (Provider<?>)
        PasswordRecoveryGetSavedLoginUC_Factory.create(repositoryProvider);
    this.getSavedRecoveryTypeUCProvider = (Provider<IPasswordRecoveryGetSavedRecoveryTypeUC>) (Provider<?>)
        PasswordRecoveryGetSavedRecoveryTypeUC_Factory.create(repositoryProvider);
    // Use cases that take the locale repository get it as a provider, resolved each time the use
    // case is built.
    this.createProcessUCProvider = (Provider<IPasswordRecoveryCreateProcessUC>) (Provider<?>)
        PasswordRecoveryCreateProcessUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.createProcessWithCaptchaUCProvider = (Provider<IPasswordRecoveryCreateProcessWithCaptchaUC>) (Provider<?>)
        PasswordRecoveryCreateProcessWithCaptchaUC_Factory.create(repositoryProvider, localeRepositoryProvider,
            getSavedLoginUCProvider, getSavedRecoveryTypeUCProvider);
    this.sendCodeUCProvider = (Provider<IPasswordRecoverySendCodeUC>) (Provider<?>)
        PasswordRecoverySendCodeUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.resendCodeUCProvider = (Provider<IPasswordRecoveryResendCodeUC>) (Provider<?>)
        PasswordRecoveryResendCodeUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.setPasswordUCProvider = (Provider<IPasswordRecoverySetPasswordUC>) (Provider<?>)
        PasswordRecoverySetPasswordUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.cancelProcessUCProvider = (Provider<IPasswordRecoveryCancelProcessUC>) (Provider<?>)
        PasswordRecoveryCancelProcessUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    // Clearing a process, reading its state or error event, and the saved-data readers depend on
    // the repository alone.
    this.clearExistingProcessUCProvider = (Provider<IPasswordRecoveryClearExistingProcessUC>) (Provider<?>)
        PasswordRecoveryClearExistingProcessUC_Factory.create(repositoryProvider);
    this.updateProcessStateUCProvider = (Provider<IPasswordRecoveryUpdateProcessStateUC>) (Provider<?>)
        PasswordRecoveryUpdateProcessStateUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.checkIsCompletedUCProvider = (Provider<IPasswordRecoveryCheckIsCompletedUC>) (Provider<?>)
        PasswordRecoveryCheckIsCompletedUC_Factory.create(repositoryProvider, localeRepositoryProvider);
    this.getProcessStateUCProvider = (Provider<IPasswordRecoveryGetProcessStateUC>) (Provider<?>)
        PasswordRecoveryGetProcessStateUC_Factory.create(repositoryProvider);
    this.getProcessErrorEventUCProvider = (Provider<IPasswordRecoveryGetProcessErrorEventUC>) (Provider<?>)
        PasswordRecoveryGetProcessErrorEventUC_Factory.create(repositoryProvider);
    // Help needs only the content repository, not the recovery repository.
    this.getHelpUCProvider = (Provider<IPasswordRecoveryGetHelpUC>) (Provider<?>)
        PasswordRecoveryGetHelpUC_Factory.create(contentRepositoryProvider);

    // Registered last, after every field it reads is assigned. Each handle gets its own
    // ViewModelScopes over a new DispatchersProvider, a router from routerProvider at that moment,
    // and new cancel, clear and create-with-captcha use cases from the providers above.
    component.viewModelFactory().registerWithSavedState(PasswordRecoveryCaptchaViewModel.class,
        (ViewModelFactory.SavedStateProvider<PasswordRecoveryCaptchaViewModel>) handle ->
            PasswordRecoveryCaptchaViewModel_Factory.newInstance(handle, routerProvider.get(),
                new ViewModelScopes(new DispatchersProvider()), sendScreenViewEventUCProvider.get(),
                registrationPromoUCProvider.get(), cancelProcessUCProvider.get(), analyticsControllerProvider.get(),
                clearExistingProcessUCProvider.get(), createProcessWithCaptchaUCProvider.get()));
  }
}
