/*
 * Supplies the ISessionController.Watcher binding. Each get() takes a session controller from the
 * held provider, passes it to SessionModule.Companion.provideSessionWatcher, and null-checks the
 * result before returning it.
 */
package com.meldalor.core.session.impl.fon.di;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_Companion_ProvideSessionWatcherFactory implements Factory<ISessionController.Watcher> {
  /**
   * Watchers are derived from this controller, and ScopeSettingsRepository_Factory takes a
   * provider of the same Watcher type.
   */
  private final Provider<ISessionController> sessionControllerProvider;

  public SessionModule_Companion_ProvideSessionWatcherFactory(
      Provider<ISessionController> sessionControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public ISessionController.Watcher get() {
    // A fresh module call is made per get(), so any sharing of watchers comes from the controller
    // provider or the module method.
    return provideSessionWatcher(sessionControllerProvider.get());
  }

  public static SessionModule_Companion_ProvideSessionWatcherFactory create(
      Provider<ISessionController> sessionControllerProvider) {
    return new SessionModule_Companion_ProvideSessionWatcherFactory(sessionControllerProvider);
  }

  public static ISessionController.Watcher provideSessionWatcher(ISessionController sessionController) {
    // A null return from the module method raises a NullPointerException here, so no null watcher
    // is ever handed out.
    return Preconditions.checkNotNullFromProvides(SessionModule.Companion.provideSessionWatcher(sessionController));
  }
}
