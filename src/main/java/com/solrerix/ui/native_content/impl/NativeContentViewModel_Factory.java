/*
 * Builds NativeContentViewModel objects from eleven dependency providers. The constructor and
 * create only store the providers. get resolves every provider once, in the order of the view
 * model's constructor parameters, and passes the values to newInstance, which calls that
 * constructor. Each get call therefore yields a new view model with freshly resolved dependencies.
 * newInstance also lets a caller supply ready-made values without any providers.
 */
package com.solrerix.ui.native_content.impl;

import androidx.lifecycle.SavedStateHandle;

import com.solrerix.domain.analytics.api.ISendScreenViewEventUC;
import com.solrerix.domain.core.config.api.IGetAppConfigUC;
import com.solrerix.domain.native_content.api.IGetNativeUserPageUC;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper;
import com.solrerix.ui.footer.api.IFooterVMDelegate;
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeContentViewModel_Factory implements Factory<NativeContentViewModel> {
  /**
   * One provider per view-model constructor parameter, each held unresolved until get runs.
   */
  private final Provider<INativeRulesVMDelegate> nativeRulesVMDelegateProvider;

  private final Provider<IGetNativeUserPageUC> getNativeUserPageUCProvider;

  private final Provider<NativeContentVOMapper> nativeContentVOMapperProvider;

  private final Provider<IGetAppConfigUC> getAppConfigUCProvider;

  private final Provider<IFooterVMDelegate> footerVMDelegateProvider;

  private final Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  /**
   * Resolved on every get call like the others, so each view model receives whatever handle the
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider;

  /**
   * Stores the providers without calling them, so building the factory triggers no dependency
   * creation.
   */
  public NativeContentViewModel_Factory(
      Provider<INativeRulesVMDelegate> nativeRulesVMDelegateProvider,
      Provider<IGetNativeUserPageUC> getNativeUserPageUCProvider,
      Provider<NativeContentVOMapper> nativeContentVOMapperProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    this.nativeRulesVMDelegateProvider = nativeRulesVMDelegateProvider;
    this.getNativeUserPageUCProvider = getNativeUserPageUCProvider;
    this.nativeContentVOMapperProvider = nativeContentVOMapperProvider;
    this.getAppConfigUCProvider = getAppConfigUCProvider;
    this.footerVMDelegateProvider = footerVMDelegateProvider;
    this.footerVOMapperProvider = footerVOMapperProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.sendScreenViewEventUCProvider = sendScreenViewEventUCProvider;
  }

  /**
   * No result is cached: two get calls give two distinct view models, and every provider's get
   * runs again for the second.
   */
  @Override
  public NativeContentViewModel get() {
    // Arguments are passed by position and must follow newInstance's parameter list. If any
    // provider's get throws, the exception propagates and no view model is created.
    return newInstance(nativeRulesVMDelegateProvider.get(), getNativeUserPageUCProvider.get(), nativeContentVOMapperProvider.get(), getAppConfigUCProvider.get(), footerVMDelegateProvider.get(), footerVOMapperProvider.get(), sponsorLogoProvider.get(), savedStateHandleProvider.get(), routerProvider.get(), scopesProvider.get(), sendScreenViewEventUCProvider.get());
  }

  /**
   * Equivalent to the constructor, and no factory is cached. NativeContentVOMapper_Factory.create,
   * by contrast, returns one shared holder instance.
   */
  public static NativeContentViewModel_Factory create(
      Provider<INativeRulesVMDelegate> nativeRulesVMDelegateProvider,
      Provider<IGetNativeUserPageUC> getNativeUserPageUCProvider,
      Provider<NativeContentVOMapper> nativeContentVOMapperProvider,
      Provider<IGetAppConfigUC> getAppConfigUCProvider,
      Provider<IFooterVMDelegate> footerVMDelegateProvider,
      Provider<IFooterStateToFooterVOMapper> footerVOMapperProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISendScreenViewEventUC> sendScreenViewEventUCProvider) {
    return new NativeContentViewModel_Factory(nativeRulesVMDelegateProvider, getNativeUserPageUCProvider, nativeContentVOMapperProvider, getAppConfigUCProvider, footerVMDelegateProvider, footerVOMapperProvider, sponsorLogoProvider, savedStateHandleProvider, routerProvider, scopesProvider, sendScreenViewEventUCProvider);
  }

  /**
   * Calls the constructor directly with no null checks, so any null passed here reaches
   * NativeContentViewModel unchanged.
   */
  public static NativeContentViewModel newInstance(INativeRulesVMDelegate nativeRulesVMDelegate,
      IGetNativeUserPageUC getNativeUserPageUC, NativeContentVOMapper nativeContentVOMapper,
      IGetAppConfigUC getAppConfigUC, IFooterVMDelegate footerVMDelegate,
      IFooterStateToFooterVOMapper footerVOMapper, ISponsorLogoProvider sponsorLogoProvider,
      SavedStateHandle savedStateHandle, IRouterV2 router, ViewModelScopes scopes,
      ISendScreenViewEventUC sendScreenViewEventUC) {
    return new NativeContentViewModel(nativeRulesVMDelegate, getNativeUserPageUC, nativeContentVOMapper, getAppConfigUC, footerVMDelegate, footerVOMapper, sponsorLogoProvider, savedStateHandle, router, scopes, sendScreenViewEventUC);
  }
}
