/*
 * Sets the single router field of a BaseBareBottomSheetDialogFragment: each injectMembers call
 * takes one IRouter from the provider and passes it to the static injectRouter, which assigns the
 * field directly.
 */
package com.meldalor.core.impl.fon.ui.fragment;

import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBareBottomSheetDialogFragment_MembersInjector
    implements MembersInjector<BaseBareBottomSheetDialogFragment> {
  private final Provider<IRouter> routerProvider;

  public BaseBareBottomSheetDialogFragment_MembersInjector(Provider<IRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<BaseBareBottomSheetDialogFragment> create(
      Provider<IRouter> routerProvider) {
    return new BaseBareBottomSheetDialogFragment_MembersInjector(routerProvider);
  }

  @Override
  public void injectMembers(BaseBareBottomSheetDialogFragment instance) {
    injectRouter(instance, routerProvider.get());
  }

  public static void injectRouter(BaseBareBottomSheetDialogFragment instance, IRouter router) {
    // Overwrites any router already set, so a second injectMembers call leaves the later provider
    // value in place.
    instance.router = router;
  }
}
