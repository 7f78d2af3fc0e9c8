/*
 * Creates SuperexpressBetStateUC for Dagger from two providers: the superexpress use case and the
 * session updater. get() resolves both at call time and forwards them through newInstance to the
 * constructor. Nothing is held between calls, so each get() yields a new use case object.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase;

import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuperexpressBetStateUC_Factory implements Factory<SuperexpressBetStateUC> {
  private final Provider<ISuperexpressUC> superexpressUCProvider;

  /**
   * Only the Updater view of the session controller is requested here, while
   * SuperexpressBetUC_Factory asks for the full ISessionController.
   */
  private final Provider<ISessionController.Updater> sessionUpdaterProvider;

  public SuperexpressBetStateUC_Factory(Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider) {
    this.superexpressUCProvider = superexpressUCProvider;
    this.sessionUpdaterProvider = sessionUpdaterProvider;
  }

  @Override
  public SuperexpressBetStateUC get() {
    // The use case provider is queried before the session updater, following Java's left-to-right
    // evaluation of arguments.
    return newInstance(superexpressUCProvider.get(), sessionUpdaterProvider.get());
  }

  public static SuperexpressBetStateUC_Factory create(
      Provider<ISuperexpressUC> superexpressUCProvider,
      Provider<ISessionController.Updater> sessionUpdaterProvider) {
    return new SuperexpressBetStateUC_Factory(superexpressUCProvider, sessionUpdaterProvider);
  }

  public static SuperexpressBetStateUC newInstance(ISuperexpressUC superexpressUC,
      ISessionController.Updater sessionUpdater) {
    return new SuperexpressBetStateUC(superexpressUC, sessionUpdater);
  }
}
