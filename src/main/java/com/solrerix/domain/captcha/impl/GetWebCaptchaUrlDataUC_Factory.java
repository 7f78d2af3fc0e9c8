/*
 * Assembles GetWebCaptchaUrlDataUC from seven collaborators: a content repository, the app-config
 * use case, device and app meta info, theme and locale managers, and a URL formatter. Each arrives
 * as a Provider stored at construction. get() resolves all seven at call time and passes them to
 * newInstance, which runs the use case constructor with the same argument order. The set includes
 * the four inputs of GetUrlDataFromContentEntryUC_Factory and adds the repository, the config use
 * case and the formatter. Nothing is cached, so every get() produces a separate instance.
 */
package com.solrerix.domain.captcha.impl;

import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.device.IDeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWebCaptchaUrlDataUC_Factory implements Factory<GetWebCaptchaUrlDataUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  /**
   * Only stores the providers and queries none of them until get() runs, so building this factory
   * does not need the dependencies to be available yet.
   */
  public GetWebCaptchaUrlDataUC_Factory(Provider<IContentRepository> contentRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider, Provider<IUrlFormatter> urlFormatterProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public GetWebCaptchaUrlDataUC get() {
    // Resolution follows constructor order: repository, config, device info, app meta info, theme,
    // locale, then formatter. Adding a dependency means updating this call, create, newInstance
    // and the constructor together.
    return newInstance(contentRepositoryProvider.get(), getAppConfigUCProvider.get(), deviceInfoProvider.get(), appMetaInfoProvider.get(), themeManagerProvider.get(), localeManagerProvider.get(), urlFormatterProvider.get());
  }

  public static GetWebCaptchaUrlDataUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    return new GetWebCaptchaUrlDataUC_Factory(contentRepositoryProvider, getAppConfigUCProvider, deviceInfoProvider, appMetaInfoProvider, themeManagerProvider, localeManagerProvider, urlFormatterProvider);
  }

  public static GetWebCaptchaUrlDataUC newInstance(IContentRepository contentRepository,
      IGetAppConfigUC getAppConfigUC, IDeviceInfo deviceInfo, IAppMetaInfo appMetaInfo,
      IThemeManager themeManager, ILocaleManager localeManager, IUrlFormatter urlFormatter) {
    return new GetWebCaptchaUrlDataUC(contentRepository, getAppConfigUC, deviceInfo, appMetaInfo, themeManager, localeManager, urlFormatter);
  }
}
