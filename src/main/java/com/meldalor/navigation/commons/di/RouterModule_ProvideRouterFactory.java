/*
 * Exposes a Router through the IRouter interface. get() pulls a Router from routerProvider and
 * lets RouterModule.provideRouter return the IRouter that callers depend on.
 */
package com.meldalor.navigation.commons.di;

import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.commons.Router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RouterModule_ProvideRouterFactory implements Factory<IRouter> {
  private final RouterModule module;

  private final Provider<Router> routerProvider;

  public RouterModule_ProvideRouterFactory(RouterModule module, Provider<Router> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public IRouter get() {
    return provideRouter(module, routerProvider.get());
  }

  public static RouterModule_ProvideRouterFactory create(RouterModule module,
      Provider<Router> routerProvider) {
    return new RouterModule_ProvideRouterFactory(module, routerProvider);
  }

  public static IRouter provideRouter(RouterModule instance, Router routerImpl) {
    // A null from provideRouter becomes a NullPointerException here instead of reaching whoever
    // injects IRouter.
    return Preconditions.checkNotNullFromProvides(instance.provideRouter(routerImpl));
  }
}
