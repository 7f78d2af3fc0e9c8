/*
 * Builds UpdateSessionUC objects for Dagger from an ISessionController provider; each get()
 * resolves the controller and returns a new use case through newInstance.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth;

import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSessionUC_Factory implements Factory<UpdateSessionUC> {
  private final Provider<ISessionController> sessionControllerProvider;

  public UpdateSessionUC_Factory(Provider<ISessionController> sessionControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public UpdateSessionUC get() {
    return newInstance(sessionControllerProvider.get());
  }

  public static UpdateSessionUC_Factory create(
      Provider<ISessionController> sessionControllerProvider) {
    return new UpdateSessionUC_Factory(sessionControllerProvider);
  }

  /**
   * Callers that already hold a controller can build the use case directly; the value reaches the
   * constructor unchanged.
   */
  public static UpdateSessionUC newInstance(ISessionController sessionController) {
    return new UpdateSessionUC(sessionController);
  }
}
