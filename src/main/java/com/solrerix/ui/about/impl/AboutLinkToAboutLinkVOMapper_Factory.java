/*
 * Builds AboutLinkToAboutLinkVOMapper instances from a URL formatter and the app meta info. get()
 * resolves both Providers on every call and passes them to newInstance, which is the single place
 * the constructor is invoked; create only wraps the providers.
 */
package com.solrerix.ui.about.impl;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutLinkToAboutLinkVOMapper_Factory implements Factory<AboutLinkToAboutLinkVOMapper> {
  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public AboutLinkToAboutLinkVOMapper_Factory(Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.urlFormatterProvider = urlFormatterProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AboutLinkToAboutLinkVOMapper get() {
    // Both dependencies are fetched anew per call, and newInstance uses new each time, so repeated
    // get() calls each construct a separate mapper.
    return newInstance(urlFormatterProvider.get(), appMetaInfoProvider.get());
  }

  public static AboutLinkToAboutLinkVOMapper_Factory create(
      Provider<IUrlFormatter> urlFormatterProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AboutLinkToAboutLinkVOMapper_Factory(urlFormatterProvider, appMetaInfoProvider);
  }

  public static AboutLinkToAboutLinkVOMapper newInstance(IUrlFormatter urlFormatter,
      IAppMetaInfo appMetaInfo) {
    return new AboutLinkToAboutLinkVOMapper(urlFormatter, appMetaInfo);
  }
}
