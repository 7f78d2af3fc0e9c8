/*
 * Creates GetExternalWebLinkByAliasUC objects from three providers: content repository, device
 * info and theme manager. create wraps the providers in a new factory. get() pulls one value from
 * each provider and passes them to newInstance, which calls the constructor directly, so code
 * already holding the three dependencies can skip the providers.
 */
package com.meldalor.core.impl.fon.web.domain.usecases;

import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetExternalWebLinkByAliasUC_Factory implements Factory<GetExternalWebLinkByAliasUC> {
  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  public GetExternalWebLinkByAliasUC_Factory(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IThemeManager> themeManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public GetExternalWebLinkByAliasUC get() {
    // Providers are read in constructor-argument order on every call, and each call yields a
    // separate use case object.
    return newInstance(contentRepositoryProvider.get(), deviceInfoProvider.get(), themeManagerProvider.get());
  }

  public static GetExternalWebLinkByAliasUC_Factory create(
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IDeviceInfo> deviceInfoProvider, Provider<IThemeManager> themeManagerProvider) {
    return new GetExternalWebLinkByAliasUC_Factory(contentRepositoryProvider, deviceInfoProvider, themeManagerProvider);
  }

  /**
   * The three parameters have distinct types, so passing them in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public static GetExternalWebLinkByAliasUC newInstance(IContentRepositoryRx contentRepository,
      IDeviceInfo deviceInfo, IThemeManager themeManager) {
    return new GetExternalWebLinkByAliasUC(contentRepository, deviceInfo, themeManager);
  }
}
