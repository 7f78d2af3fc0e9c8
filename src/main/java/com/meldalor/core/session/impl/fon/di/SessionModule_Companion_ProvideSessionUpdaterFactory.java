/*
 * Supplies the ISessionController.Updater binding. Each get() fetches a session controller from
 * the held provider, hands it to SessionModule.Companion.provideSessionUpdater, and returns the
 * result only if it is not null.
 */
package com.meldalor.core.session.impl.fon.di;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_Companion_ProvideSessionUpdaterFactory implements Factory<ISessionController.Updater> {
  /**
   * The updater is always derived from a controller, so this provider decides which controller
   * every updater from this factory talks to.
   */
  private final Provider<ISessionController> sessionControllerProvider;

  public SessionModule_Companion_ProvideSessionUpdaterFactory(
      Provider<ISessionController> sessionControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public ISessionController.Updater get() {
    // The controller is resolved again on every call, and the factory keeps no updater between
    // calls.
    return provideSessionUpdater(sessionControllerProvider.get());
  }

  public static SessionModule_Companion_ProvideSessionUpdaterFactory create(
      Provider<ISessionController> sessionControllerProvider) {
    return new SessionModule_Companion_ProvideSessionUpdaterFactory(sessionControllerProvider);
  }

  public static ISessionController.Updater provideSessionUpdater(ISessionController sessionController) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(SessionModule.Companion.provideSessionUpdater(sessionController));
  }
}
