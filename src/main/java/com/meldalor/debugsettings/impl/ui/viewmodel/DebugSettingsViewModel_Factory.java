/*
 * Builds DebugSettingsViewModel objects from seven dependencies, each held as a javax.inject
 * Provider. The constructor or the static create stores the providers. Each get() resolves them in
 * field order and passes the results to newInstance, which calls the view model constructor with
 * them in the same order. Because nothing is cached, every get() call yields a new view model.
 */
package com.meldalor.debugsettings.impl.ui.viewmodel;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IConfigController;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugSettingsViewModel_Factory implements Factory<DebugSettingsViewModel> {
  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider;

  private final Provider<ISecurityController> securityControllerProvider;

  /**
   * The field name says app config, but the type is IConfigController, and the value reaches the
   * view model's appConfigController parameter.
   */
  private final Provider<IConfigController> appConfigControllerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * A Provider that yields an ISchedulerProvider. newInstance receives that value as its
   * schedulers parameter.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * No argument is checked here, so a null provider surfaces only when get() calls it.
   */
  public DebugSettingsViewModel_Factory(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IConfigController> appConfigControllerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    this.deviceInfoProvider = deviceInfoProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.debugSettingsRepositoryProvider = debugSettingsRepositoryProvider;
    this.securityControllerProvider = securityControllerProvider;
    this.appConfigControllerProvider = appConfigControllerProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public DebugSettingsViewModel get() {
    // The arguments are evaluated left to right. An exception from any provider stops the
    // remaining lookups, and no view model is built.
    return newInstance(deviceInfoProvider.get(), contentRepositoryProvider.get(), debugSettingsRepositoryProvider.get(), securityControllerProvider.get(), appConfigControllerProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static DebugSettingsViewModel_Factory create(Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IConfigController> appConfigControllerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new DebugSettingsViewModel_Factory(deviceInfoProvider, contentRepositoryProvider, debugSettingsRepositoryProvider, securityControllerProvider, appConfigControllerProvider, scopesProvider, schedulersProvider);
  }

  /**
   * Callers that already hold the seven dependencies can use this without providers. The scopes
   * and schedulers values are handed straight to the view model.
   */
  public static DebugSettingsViewModel newInstance(IDeviceInfo deviceInfo,
      IContentRepositoryRx contentRepository, IDebugSettingsRepository debugSettingsRepository,
      ISecurityController securityController, IConfigController appConfigController,
      IScopesProvider scopesProvider, ISchedulerProvider schedulers) {
    // The positions match the view model constructor's parameter order, and a new object is
    // returned on every call.
    return new DebugSettingsViewModel(deviceInfo, contentRepository, debugSettingsRepository, securityController, appConfigController, scopesProvider, schedulers);
  }
}
