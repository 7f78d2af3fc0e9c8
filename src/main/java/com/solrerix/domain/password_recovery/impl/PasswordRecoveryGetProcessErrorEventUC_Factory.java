/*
 * Dagger factory that returns a new PasswordRecoveryGetProcessErrorEventUC on each get(), built
 * around the password-recovery repository taken from the stored provider.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryGetProcessErrorEventUC_Factory implements Factory<PasswordRecoveryGetProcessErrorEventUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public PasswordRecoveryGetProcessErrorEventUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public PasswordRecoveryGetProcessErrorEventUC get() {
    // The provider is read on every call rather than cached, so this factory holds no repository
    // instance of its own.
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  public static PasswordRecoveryGetProcessErrorEventUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new PasswordRecoveryGetProcessErrorEventUC_Factory(passwordRecoveryRepositoryProvider);
  }

  /**
   * Public static path for building the use case from a repository already in hand.
   */
  public static PasswordRecoveryGetProcessErrorEventUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository) {
    return new PasswordRecoveryGetProcessErrorEventUC(passwordRecoveryRepository);
  }
}
