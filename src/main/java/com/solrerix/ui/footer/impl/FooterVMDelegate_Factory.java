/*
 * Builds FooterVMDelegate objects from nine dependencies: navigation, view-model scopes, saved
 * state, locale data, the footer and app-config use cases, a footer state mapper and two URL
 * formatters. create and the constructor only store providers, and nothing is resolved until get
 * runs. get asks every provider once and passes the results to newInstance in constructor order.
 * newInstance is the single place that calls the FooterVMDelegate constructor.
 */
package com.solrerix.ui.footer.impl;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.footer.api.IGetFooterUC;
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FooterVMDelegate_Factory implements Factory<FooterVMDelegate> {
  // The dependencies are kept as providers, so building this factory does not build any of the
  // nine objects.
  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  private final Provider<IGetFooterUC> getFooterUCProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider;

  private final Provider<IImageUrlFormatter> imageUrlFormatterProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  public FooterVMDelegate_Factory(Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IGetFooterUC> getFooterUCProvider, Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.getFooterUCProvider = getFooterUCProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.footerVOMapperProvider = footerVOMapperProvider;
    this.imageUrlFormatterProvider = imageUrlFormatterProvider;
    this.urlFormatterProvider = urlFormatterProvider;
  }

  @Override
  public FooterVMDelegate get() {
    // Every call resolves all nine providers from left to right and creates a new delegate. If a
    // provider throws, no delegate is made and the providers after it are not asked.
    return newInstance(routerProvider.get(), scopesProvider.get(), savedStateHandleProvider.get(), localeRepositoryProvider.get(), getFooterUCProvider.get(), getAppConfigUCProvider.get(), footerVOMapperProvider.get(), imageUrlFormatterProvider.get(), urlFormatterProvider.get());
  }

  public static FooterVMDelegate_Factory create(Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IGetFooterUC> getFooterUCProvider, Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider,
      Provider<IImageUrlFormatter> imageUrlFormatterProvider,
      Provider<IUrlFormatter> urlFormatterProvider) {
    return new FooterVMDelegate_Factory(routerProvider, scopesProvider, savedStateHandleProvider, localeRepositoryProvider, getFooterUCProvider, getAppConfigUCProvider, footerVOMapperProvider, imageUrlFormatterProvider, urlFormatterProvider);
  }

  // Parameters are positional, from router first to urlFormatter last, matching the
  // FooterVMDelegate constructor, so the order here, in get and in create must change together.
  // imageUrlFormatter and urlFormatter have different types, so swapping them would fail type
  // checking, but swapping two arguments of the same type would not.
  public static FooterVMDelegate newInstance(IRouterV2 router, ViewModelScopes scopes,
      SavedStateHandle savedStateHandle, ILocaleRepository localeRepository,
      IGetFooterUC getFooterUC, IGetAppConfigUC getAppConfigUC,
      IFooterStateToFooterVOMapper footerVOMapper, IImageUrlFormatter imageUrlFormatter,
      IUrlFormatter urlFormatter) {
    return new FooterVMDelegate(router, scopes, savedStateHandle, localeRepository, getFooterUC, getAppConfigUC, footerVOMapper, imageUrlFormatter, urlFormatter);
  }
}
