/*
 * Supplies the ISessionController.Consumer binding. On each get() it asks the held provider for a
 * session controller, passes it to SessionModule.Companion.provideSessionConsumer, and checks the
 * result for null before returning it.
 */
package com.meldalor.core.session.impl.fon.di;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_Companion_ProvideSessionConsumerFactory implements Factory<ISessionController.Consumer> {
  /**
   * Only the controller is injected; the consumer is derived from it, so which controller backs
   * the consumer is set by this provider.
   */
  private final Provider<ISessionController> sessionControllerProvider;

  public SessionModule_Companion_ProvideSessionConsumerFactory(
      Provider<ISessionController> sessionControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public ISessionController.Consumer get() {
    // A new module call is made on each get(), and no consumer is cached here.
    return provideSessionConsumer(sessionControllerProvider.get());
  }

  public static SessionModule_Companion_ProvideSessionConsumerFactory create(
      Provider<ISessionController> sessionControllerProvider) {
    return new SessionModule_Companion_ProvideSessionConsumerFactory(sessionControllerProvider);
  }

  public static ISessionController.Consumer provideSessionConsumer(ISessionController sessionController) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null consumer.
    return Preconditions.checkNotNullFromProvides(SessionModule.Companion.provideSessionConsumer(sessionController));
  }
}
