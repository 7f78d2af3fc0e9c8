/*
 * Lets Dagger build FooterVMDelegate directly through its constructor, with no module involved. It
 * holds one Provider per constructor dependency; get resolves them all and passes the results to
 * newInstance, which invokes the constructor. Each get therefore yields a new FooterVMDelegate,
 * built from whatever the providers return at that moment.
 */
package com.meldalor.footer.impl.fon.ui;

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FooterVMDelegate_Factory
    implements Factory<FooterVMDelegate> {
  /**
   * Fields follow the constructor's parameter order (scheduler, scopes, locale, features, URL
   * formatter, content, image URL formatter), which differs from the module-based factory's order;
   * get relies on this order when calling newInstance.
   */
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  public FooterVMDelegate_Factory(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
  }

  /**
   * Resolves the providers on every call, so any reuse of the dependencies is decided by the
   * providers, not here.
   */
  @Override
  public FooterVMDelegate get() {
    return newInstance(schedulerProvider.get(), scopesProvider.get(), localeManagerProvider.get(), appFeaturesProvider.get(), urlFormatterProvider.get(), contentRepositoryProvider.get(), imageUrlFormatterProvider.get());
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns a new factory on
   * each call.
   */
  public static FooterVMDelegate_Factory create(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    return new FooterVMDelegate_Factory(schedulerProvider, scopesProvider, localeManagerProvider, appFeaturesProvider, urlFormatterProvider, contentRepositoryProvider, imageUrlFormatterProvider);
  }

  /**
   * Builds the delegate from already resolved dependencies. No null check is applied here, unlike
   * the module path, because a constructor cannot return null.
   */
  public static FooterVMDelegate newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider, ILocaleManager localeManager, IAppFeatures appFeatures,
      IUrlFormatter urlFormatter, IContentRepositoryRx contentRepository,
      IImageUrlFormatter imageUrlFormatter) {
    return new FooterVMDelegate(schedulerProvider, scopesProvider, localeManager, appFeatures, urlFormatter, contentRepository, imageUrlFormatter);
  }
}
