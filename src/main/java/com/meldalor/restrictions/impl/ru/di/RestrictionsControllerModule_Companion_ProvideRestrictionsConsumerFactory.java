/*
 * Supplies the IRestrictionsController.Consumer view of a restrictions controller by passing the
 * controller from its provider to the module's Companion provideRestrictionsConsumer method. Both
 * get() and the static provideRestrictionsConsumer send the result through a non-null check, so a
 * null from the module method throws NullPointerException instead of entering the graph.
 */
package com.meldalor.restrictions.impl.ru.di;

import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory implements Factory<IRestrictionsController.Consumer> {
  private final Provider<IRestrictionsController> restrictionsControllerProvider;

  public RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    this.restrictionsControllerProvider = restrictionsControllerProvider;
  }

  @Override
  public IRestrictionsController.Consumer get() {
    // The controller is requested anew on each call; if its provider returns one shared
    // controller, every Consumer is derived from that same controller.
    return provideRestrictionsConsumer(restrictionsControllerProvider.get());
  }

  public static RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory create(
      Provider<IRestrictionsController> restrictionsControllerProvider) {
    return new RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory(restrictionsControllerProvider);
  }

  public static IRestrictionsController.Consumer provideRestrictionsConsumer(
      IRestrictionsController restrictionsController) {
    return Preconditions.checkNotNullFromProvides(RestrictionsControllerModule.Companion.provideRestrictionsConsumer(restrictionsController));
  }
}
