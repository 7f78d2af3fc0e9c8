/*
 * Builds PinSettingsViewModel instances for Dagger from seven providers. Alongside the saved
 * state, scheduler, scope, pin code and biometric delegate dependencies, it supplies app meta info
 * and a footer delegate. get() resolves every provider in constructor order and forwards the
 * values to newInstance, which calls the constructor. create mirrors the public constructor and
 * only stores the providers.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider;
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinSettingsViewModel_Factory implements Factory<PinSettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IPinCodeProvider> pinCodeProvider;

  /**
   * The biometric delegate comes fifth here, ahead of the app meta info and footer delegate,
   * matching the order of the PinSettingsViewModel constructor.
   */
  private final Provider<IBiometricVMDelegate> biometricVMDelegateProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * The footer delegate is the last constructor argument, so its provider is the last one resolved
   * in get().
   */
  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public PinSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<IBiometricVMDelegate> biometricVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.pinCodeProvider = pinCodeProvider;
    this.biometricVMDelegateProvider = biometricVMDelegateProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  /**
   * Each call re-resolves all seven providers and builds a new view model. For example, two
   * successive get() calls run savedStateHandleProvider.get() twice, and whether they receive the
   * same handle is up to that provider. A throwing provider stops the call before construction.
   */
  @Override
  public PinSettingsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), schedulerProvider.get(), scopesProvider.get(), pinCodeProvider.get(), biometricVMDelegateProvider.get(), appMetaInfoProvider.get(), footerVMDelegateProvider.get());
  }

  public static PinSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ISchedulerProvider> schedulerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IPinCodeProvider> pinCodeProvider,
      Provider<IBiometricVMDelegate> biometricVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new PinSettingsViewModel_Factory(savedStateHandleProvider, schedulerProvider, scopesProvider, pinCodeProvider, biometricVMDelegateProvider, appMetaInfoProvider, footerVMDelegateProvider);
  }

  /**
   * Takes ready-made dependencies and passes them straight to the constructor in the same order;
   * this is the single place where PinSettingsViewModel is instantiated within this factory.
   */
  public static PinSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      IPinCodeProvider pinCodeProvider, IBiometricVMDelegate biometricVMDelegate,
      IAppMetaInfo appMetaInfo, IFooterVMDelegate footerVMDelegate) {
    return new PinSettingsViewModel(savedStateHandle, schedulerProvider, scopesProvider, pinCodeProvider, biometricVMDelegate, appMetaInfo, footerVMDelegate);
  }
}
