/*
 * Holds the three providers given to create or the constructor. Each injectMembers call asks each
 * provider for a value and stores it. The router and app meta info are written straight into the
 * fragment's fields, while the navigable goes through setNavigable. The static inject methods let
 * a caller set one member without an injector instance.
 */
package com.meldalor.core.ui.view.fragment;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.navigation.api.INavigable;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the style of Dagger's generated injectors: sets the router, the navigable its
 * navigator binds to, and the build facts.
 */
public final class ModalContainerFragment_MembersInjector implements MembersInjector<ModalContainerFragment> {
  private final Provider<IRouter> routerProvider;

  private final Provider<INavigable> navigableProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public ModalContainerFragment_MembersInjector(Provider<IRouter> routerProvider,
      Provider<INavigable> navigableProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.routerProvider = routerProvider;
    this.navigableProvider = navigableProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  public static MembersInjector<ModalContainerFragment> create(Provider<IRouter> routerProvider,
      Provider<INavigable> navigableProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new ModalContainerFragment_MembersInjector(routerProvider, navigableProvider, appMetaInfoProvider);
  }

  @Override
  public void injectMembers(ModalContainerFragment instance) {
    // Members are set in this order: router, navigable, app meta info. So setNavigable runs with
    // the router already set but before app meta info is set.
    injectRouter(instance, routerProvider.get());
    injectNavigable(instance, navigableProvider.get());
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
  }

  public static void injectRouter(ModalContainerFragment instance, IRouter router) {
    instance.router = router;
  }

  public static void injectNavigable(ModalContainerFragment instance, INavigable navigable) {
    instance.setNavigable(navigable);
  }

  public static void injectAppMetaInfo(ModalContainerFragment instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }
}
