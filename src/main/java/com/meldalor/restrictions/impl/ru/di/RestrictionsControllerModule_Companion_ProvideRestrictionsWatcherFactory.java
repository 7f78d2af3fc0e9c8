/*
 * Supplies the IRestrictionsController.Watcher view of a restrictions controller, reading the
 * controller from its single provider and passing it to the module's Companion
 * provideRestrictionsWatcher method. Every result, from get() or the static method alike, passes
 * through a non-null check that throws NullPointerException if the module method returns null.
 */
package com.meldalor.restrictions.impl.ru.di;

import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory implements Factory<IRestrictionsController.Watcher> {
  private final Provider<IRestrictionsController> restrictionsControllerProvider;

  public RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    this.restrictionsControllerProvider = restrictionsControllerProvider;
  }

  @Override
  public IRestrictionsController.Watcher get() {
    // The controller is resolved on each get() call, and nothing here caches the resulting
    // Watcher, so repeated calls reach the module method again.
    return provideRestrictionsWatcher(restrictionsControllerProvider.get());
  }

  public static RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory create(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    return new RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory(restrictionsControllerProvider);
  }

  public static IRestrictionsController.Watcher provideRestrictionsWatcher(
      IRestrictionsController restrictionsController) {
    return Preconditions.checkNotNullFromProvides(RestrictionsControllerModule.Companion.provideRestrictionsWatcher(restrictionsController));
  }
}
