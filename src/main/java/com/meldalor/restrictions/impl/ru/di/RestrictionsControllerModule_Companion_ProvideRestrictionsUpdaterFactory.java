/*
 * Supplies the IRestrictionsController.Updater view of a restrictions controller: get() pulls the
 * controller from its provider and hands it to the module's Companion provideRestrictionsUpdater
 * method. The returned Updater goes through Dagger's non-null check, so a module method that
 * yields null raises NullPointerException at this point rather than later in a consumer.
 */
package com.meldalor.restrictions.impl.ru.di;

import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory implements Factory<IRestrictionsController.Updater> {
  private final Provider<IRestrictionsController> restrictionsControllerProvider;

  public RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    this.restrictionsControllerProvider = restrictionsControllerProvider;
  }

  @Override
  public IRestrictionsController.Updater get() {
    // One controller lookup per call; whether two Updater requests share a controller depends
    // entirely on how the controller provider is scoped.
    return provideRestrictionsUpdater(restrictionsControllerProvider.get());
  }

  public static RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory create(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    return new RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory(restrictionsControllerProvider);
  }

  public static IRestrictionsController.Updater provideRestrictionsUpdater(
      IRestrictionsController restrictionsController) {
    return Preconditions.checkNotNullFromProvides(RestrictionsControllerModule.Companion.provideRestrictionsUpdater(restrictionsController));
  }
}
