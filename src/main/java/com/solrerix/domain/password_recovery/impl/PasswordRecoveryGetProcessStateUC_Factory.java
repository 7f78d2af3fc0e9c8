/*
 * Dagger factory that builds PasswordRecoveryGetProcessStateUC from the password-recovery
 * repository, keeping only a provider until get() is invoked.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryGetProcessStateUC_Factory implements Factory<PasswordRecoveryGetProcessStateUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public PasswordRecoveryGetProcessStateUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public PasswordRecoveryGetProcessStateUC get() {
    // Each invocation creates a separate use case object; whether they share one repository
    // depends on how the provider is scoped.
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor; this is the static creation entry point.
   */
  public static PasswordRecoveryGetProcessStateUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new PasswordRecoveryGetProcessStateUC_Factory(passwordRecoveryRepositoryProvider);
  }

  public static PasswordRecoveryGetProcessStateUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository) {
    return new PasswordRecoveryGetProcessStateUC(passwordRecoveryRepository);
  }
}
