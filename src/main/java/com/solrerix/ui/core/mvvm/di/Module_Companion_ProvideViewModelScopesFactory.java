/*
 * Supplies ViewModelScopes by forwarding an IDispatchersProvider to
 * Module.Companion.provideViewModelScopes. get pulls the dispatchers from the stored provider on
 * each call, and the static provideViewModelScopes method does the build and a null check.
 */
package com.solrerix.ui.core.mvvm.di;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;
import com.solrerix.ui.core.mvvm.ViewModelScopes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Module_Companion_ProvideViewModelScopesFactory implements Factory<ViewModelScopes> {
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public Module_Companion_ProvideViewModelScopesFactory(
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModelScopes get() {
    return provideViewModelScopes(dispatchersProvider.get());
  }

  public static Module_Companion_ProvideViewModelScopesFactory create(
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new Module_Companion_ProvideViewModelScopesFactory(dispatchersProvider);
  }

  public static ViewModelScopes provideViewModelScopes(IDispatchersProvider dispatchersProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands back a null ViewModelScopes.
    return Preconditions.checkNotNullFromProvides(Module.Companion.provideViewModelScopes(dispatchersProvider));
  }
}
