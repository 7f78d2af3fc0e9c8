/*
 * Builds MarketingSettingsViewModel instances for Dagger from nine javax.inject.Provider fields,
 * one for each constructor argument of the view model. The static create method wraps the
 * providers into a factory. Each get() call then resolves all nine providers and hands the values
 * to newInstance, which calls the view model constructor. Nothing is resolved while the factory is
 * being built, and the factory keeps no state besides the providers. Every get() therefore returns
 * a new view model, while whether its dependencies are shared or fresh depends on how each
 * provider is scoped.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so the object graph can hand this class out wherever a
 * Provider<MarketingSettingsViewModel> is expected.
 */
public final class MarketingSettingsViewModel_Factory implements Factory<MarketingSettingsViewModel> {
  /**
   * None of the provider fields is called in the constructor, only inside get(), so creating the
   * factory never creates a dependency.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  private final Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider;

  private final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  public MarketingSettingsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    // The constructor only stores the providers without checking them, so a null provider shows up
    // as a NullPointerException on the first get() and not here.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.profileSettingsControllerProvider = profileSettingsControllerProvider;
    this.systemPushSettingsDialogVMDelegateProvider = systemPushSettingsDialogVMDelegateProvider;
    this.systemAppSettingsUCProvider = systemAppSettingsUCProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
  }

  @Override
  public MarketingSettingsViewModel get() {
    // Providers are read left to right in the parameter order of newInstance, and if one throws,
    // the later ones are not called and no view model is built.
    return newInstance(savedStateHandleProvider.get(), scopesProvider.get(), schedulersProvider.get(), sessionWatcherProvider.get(), profileSettingsControllerProvider.get(), systemPushSettingsDialogVMDelegateProvider.get(), systemAppSettingsUCProvider.get(), appFeaturesProvider.get(), footerVMDelegateProvider.get());
  }

  /**
   * This gives the same result as the constructor: it passes the nine providers through in the
   * same order and does not read any of them.
   */
  public static MarketingSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<ISystemPushSettingsDialogVMDelegate> systemPushSettingsDialogVMDelegateProvider,
      Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider) {
    return new MarketingSettingsViewModel_Factory(savedStateHandleProvider, scopesProvider, schedulersProvider, sessionWatcherProvider, profileSettingsControllerProvider, systemPushSettingsDialogVMDelegateProvider, systemAppSettingsUCProvider, appFeaturesProvider, footerVMDelegateProvider);
  }

  /**
   * A caller that already holds the resolved dependencies can use this to skip the providers.
   * Because the arguments go to the constructor by position, this parameter list has to change
   * together with the MarketingSettingsViewModel constructor.
   */
  public static MarketingSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      IScopesProvider scopesProvider, ISchedulerProvider schedulers,
      ISessionController.Watcher sessionWatcher,
      IProfileSettingsController profileSettingsController,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate,
      ISystemAppSettingsUC systemAppSettingsUC, IAppFeatures appFeatures,
      IFooterVMDelegate footerVMDelegate) {
    return new MarketingSettingsViewModel(savedStateHandle, scopesProvider, schedulers, sessionWatcher, profileSettingsController, systemPushSettingsDialogVMDelegate, systemAppSettingsUC, appFeatures, footerVMDelegate);
  }
}
