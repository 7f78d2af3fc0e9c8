/*
 * Builds NativeRulesVMDelegate instances for dependency injection from five providers: router,
 * view-model scopes, sponsor logo provider, rules use case and VO mapper. The constructor and
 * create only store the providers. get resolves each provider and passes the results through
 * newInstance to the delegate constructor, in that fixed order.
 */
package com.solrerix.ui.native_content.impl.rules;

import com.solrerix.domain.native_content.api.IGetNativeRulesUC;
import com.solrerix.ui.core.mvvm.ViewModelScopes;
import com.solrerix.ui.core.routing.IRouterV2;
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeRulesVMDelegate_Factory implements Factory<NativeRulesVMDelegate> {
  private final Provider<IRouterV2> routerProvider;

  private final Provider<ViewModelScopes> scopesProvider;

  private final Provider<ISponsorLogoProvider> sponsorLogoProvider;

  private final Provider<IGetNativeRulesUC> getNativeRulesUCProvider;

  private final Provider<NativeRulesVOMapper> mapperProvider;

  /**
   * Nothing is resolved yet; each provider is queried only when get runs.
   */
  public NativeRulesVMDelegate_Factory(Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IGetNativeRulesUC> getNativeRulesUCProvider,
      Provider<NativeRulesVOMapper> mapperProvider) {
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.sponsorLogoProvider = sponsorLogoProvider;
    this.getNativeRulesUCProvider = getNativeRulesUCProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public NativeRulesVMDelegate get() {
    // Each call queries every provider again and builds a new delegate. Whether the dependencies
    // are shared depends only on how each provider is bound. The argument order must match the
    // constructor's parameter order.
    return newInstance(routerProvider.get(), scopesProvider.get(), sponsorLogoProvider.get(), getNativeRulesUCProvider.get(), mapperProvider.get());
  }

  public static NativeRulesVMDelegate_Factory create(Provider<IRouterV2> routerProvider,
      Provider<ViewModelScopes> scopesProvider,
      Provider<ISponsorLogoProvider> sponsorLogoProvider,
      Provider<IGetNativeRulesUC> getNativeRulesUCProvider,
      Provider<NativeRulesVOMapper> mapperProvider) {
    return new NativeRulesVMDelegate_Factory(routerProvider, scopesProvider, sponsorLogoProvider, getNativeRulesUCProvider, mapperProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the delegate directly, with no
   * providers involved.
   */
  public static NativeRulesVMDelegate newInstance(IRouterV2 router, ViewModelScopes scopes,
      ISponsorLogoProvider sponsorLogoProvider, IGetNativeRulesUC getNativeRulesUC,
      NativeRulesVOMapper mapper) {
    return new NativeRulesVMDelegate(router, scopes, sponsorLogoProvider, getNativeRulesUC, mapper);
  }
}
