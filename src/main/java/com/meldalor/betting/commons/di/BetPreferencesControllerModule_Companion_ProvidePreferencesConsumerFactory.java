/*
 * Supplies the Consumer view of the bet preferences controller for injection. get() takes one
 * controller from the provider and hands it to the module's companion method. The static create
 * and providePreferencesConsumer expose those same steps to wiring that works without a Provider.
 */
package com.meldalor.betting.commons.di;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory implements Factory<IBetPreferencesController.Consumer> {
  private final Provider<IBetPreferencesController> betPreferencesControllerProvider;

  public BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    this.betPreferencesControllerProvider = betPreferencesControllerProvider;
  }

  @Override
  public IBetPreferencesController.Consumer get() {
    // Nothing is cached here, so every call asks the provider again. Whether two Consumers share
    // one controller depends on how the controller binding is scoped.
    return providePreferencesConsumer(betPreferencesControllerProvider.get());
  }

  public static BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory create(
      Provider<IBetPreferencesController> betPreferencesControllerProvider) {
    return new BetPreferencesControllerModule_Companion_ProvidePreferencesConsumerFactory(betPreferencesControllerProvider);
  }

  public static IBetPreferencesController.Consumer providePreferencesConsumer(IBetPreferencesController controller) {
    // checkNotNullFromProvides throws NullPointerException if the companion method returns null,
    // so a null Consumer fails here and not at the place it is injected.
    return Preconditions.checkNotNullFromProvides(BetPreferencesControllerModule.Companion.providePreferencesConsumer(controller));
  }
}
