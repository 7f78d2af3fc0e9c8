/*
 * Produces AcceptSessionInfoUC objects for Dagger from a single ISessionController provider; each
 * get() asks the provider once and wraps the result in a new use case through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptSessionInfoUC_Factory implements Factory<AcceptSessionInfoUC> {
  private final Provider<ISessionController> sessionControllerProvider;

  public AcceptSessionInfoUC_Factory(Provider<ISessionController> sessionControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public AcceptSessionInfoUC get() {
    // The provider result is passed on unchecked, so a null controller reaches the
    // AcceptSessionInfoUC constructor as is.
    return newInstance(sessionControllerProvider.get());
  }

  public static AcceptSessionInfoUC_Factory create(
      Provider<ISessionController> sessionControllerProvider) {
    return new AcceptSessionInfoUC_Factory(sessionControllerProvider);
  }

  public static AcceptSessionInfoUC newInstance(ISessionController sessionController) {
    return new AcceptSessionInfoUC(sessionController);
  }
}
