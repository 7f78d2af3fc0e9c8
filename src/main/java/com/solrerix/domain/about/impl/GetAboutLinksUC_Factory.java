/*
 * Supplies GetAboutLinksUC instances from four providers: the content, device info, locale and
 * theme repositories. The constructor and the static create both just store the providers. get
 * resolves all four and hands them to newInstance, which calls the GetAboutLinksUC constructor
 * directly. Callers that already hold the four repositories can skip the providers and call
 * newInstance themselves.
 */
package com.solrerix.domain.about.impl;

import com.solrerix.data.content.api.IContentRepository;
import com.solrerix.data.device.info.api.IDeviceInfoRepository;
import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.theme.api.IThemeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAboutLinksUC_Factory implements Factory<GetAboutLinksUC> {
  private final Provider<IContentRepository> contentRepositoryProvider;

  private final Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IThemeRepository> themeRepositoryProvider;

  public GetAboutLinksUC_Factory(Provider<IContentRepository> contentRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IThemeRepository> themeRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
  }

  @Override
  public GetAboutLinksUC get() {
    // Java evaluates these arguments left to right, so on each call the providers are asked in
    // content, device info, locale, theme order, and a new use case results every time.
    return newInstance(contentRepositoryProvider.get(), deviceInfoRepositoryProvider.get(), localeRepositoryProvider.get(), themeRepositoryProvider.get());
  }

  public static GetAboutLinksUC_Factory create(
      Provider<IContentRepository> contentRepositoryProvider,
      Provider<IDeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IThemeRepository> themeRepositoryProvider) {
    return new GetAboutLinksUC_Factory(contentRepositoryProvider, deviceInfoRepositoryProvider, localeRepositoryProvider, themeRepositoryProvider);
  }

  public static GetAboutLinksUC newInstance(IContentRepository contentRepository,
      IDeviceInfoRepository deviceInfoRepository, ILocaleRepository localeRepository,
      IThemeRepository themeRepository) {
    // The arguments are positional, so their order must match the GetAboutLinksUC constructor's
    // parameter order.
    return new GetAboutLinksUC(contentRepository, deviceInfoRepository, localeRepository, themeRepository);
  }
}
