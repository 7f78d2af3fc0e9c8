/*
 * Hands Dagger an INavigable. Each get() asks routerProvider for a Router and passes it to
 * RouterModule.provideNavigable, and checkNotNullFromProvides throws a NullPointerException if
 * that method returns null.
 */
package com.meldalor.navigation.commons.di;

import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.commons.Router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RouterModule_ProvideNavigableFactory implements Factory<INavigable> {
  private final RouterModule module;

  private final Provider<Router> routerProvider;

  public RouterModule_ProvideNavigableFactory(RouterModule module,
      Provider<Router> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public INavigable get() {
    // The Router is requested again on every call, so whether callers share one instance depends
    // on how routerProvider is scoped.
    return provideNavigable(module, routerProvider.get());
  }

  public static RouterModule_ProvideNavigableFactory create(RouterModule module,
      Provider<Router> routerProvider) {
    return new RouterModule_ProvideNavigableFactory(module, routerProvider);
  }

  public static INavigable provideNavigable(RouterModule instance, Router router) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigable(router));
  }
}
