/*
 * Wraps DepositSettingsContainerModule.provideRouter as a Dagger Factory for
 * IDepositSettingsRouter; it needs nothing beyond the module itself.
 */
package com.meldalor.paymentsettings.impl.fon.di.module;

import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DepositSettingsContainerModule_ProvideRouterFactory
    implements Factory<IDepositSettingsRouter> {
  private final DepositSettingsContainerModule module;

  public DepositSettingsContainerModule_ProvideRouterFactory(
      DepositSettingsContainerModule module) {
    this.module = module;
  }

  @Override
  public IDepositSettingsRouter get() {
    return provideRouter(module);
  }

  public static DepositSettingsContainerModule_ProvideRouterFactory create(
      DepositSettingsContainerModule module) {
    return new DepositSettingsContainerModule_ProvideRouterFactory(module);
  }

  public static IDepositSettingsRouter provideRouter(DepositSettingsContainerModule instance) {
    // Each get() calls the module again, so whether the same router comes back depends on the
    // module; a null result raises a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRouter());
  }
}
