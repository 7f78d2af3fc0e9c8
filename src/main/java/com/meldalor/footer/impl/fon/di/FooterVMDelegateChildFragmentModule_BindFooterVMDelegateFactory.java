/*
 * Supplies an IFooterVMDelegate to Dagger by asking FooterVMDelegateChildFragmentModule to build
 * it from seven dependencies. The constructor or create stores the module and one Provider per
 * dependency. get resolves every Provider and hands the results, with the module, to the static
 * bindFooterVMDelegate, which calls the module and rejects a null result. Nothing is cached here,
 * so each get call resolves the providers again and asks the module for a delegate again.
 */
package com.meldalor.footer.impl.fon.di;

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.footer.api.ui.IFooterVMDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory implements Factory<IFooterVMDelegate> {
  /**
   * Module whose bindFooterVMDelegate method does the actual construction; it is held so get can
   * call it on every request.
   */
  private final FooterVMDelegateChildFragmentModule module;

  /**
   * Providers stay unresolved until get, so a dependency is only obtained when a delegate is
   * requested.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<ILocaleManager> localeManagerProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  public FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory(
      FooterVMDelegateChildFragmentModule module,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
    this.scopesProvider = scopesProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
  }

  /**
   * Resolves all seven providers in the order of the module method's parameters. Each parameter
   * has a distinct type, so a swapped argument fails to compile instead of silently miswiring.
   */
  @Override
  public IFooterVMDelegate get() {
    return bindFooterVMDelegate(module, schedulersProvider.get(), scopesProvider.get(), appFeaturesProvider.get(), urlFormatterProvider.get(), localeManagerProvider.get(), contentRepositoryProvider.get(), imageUrlFormatterProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same arguments in the same order.
   */
  public static FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory create(
      FooterVMDelegateChildFragmentModule module,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<ILocaleManager> localeManagerProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider) {
    return new FooterVMDelegateChildFragmentModule_BindFooterVMDelegateFactory(module, schedulersProvider, scopesProvider, appFeaturesProvider, urlFormatterProvider, localeManagerProvider, contentRepositoryProvider, imageUrlFormatterProvider);
  }

  /**
   * Lets callers that already hold the dependencies use the module directly, without any
   * Providers.
   */
  public static IFooterVMDelegate bindFooterVMDelegate(
      FooterVMDelegateChildFragmentModule instance, ISchedulerProvider schedulersProvider,
      IScopesProvider scopesProvider, IAppFeatures appFeatures, IUrlFormatter urlFormatter,
      ILocaleManager localeManager, IContentRepositoryRx contentRepository,
      IImageUrlFormatter imageUrlFormatter) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(instance.bindFooterVMDelegate(schedulersProvider, scopesProvider, appFeatures, urlFormatter, localeManager, contentRepository, imageUrlFormatter));
  }
}
