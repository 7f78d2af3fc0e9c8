/*
 * Dagger factory for PasswordRecoveryGetSavedLoginUC, which needs only the password-recovery
 * repository, supplied through a provider and resolved in get().
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryGetSavedLoginUC_Factory implements Factory<PasswordRecoveryGetSavedLoginUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public PasswordRecoveryGetSavedLoginUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public PasswordRecoveryGetSavedLoginUC get() {
    // A new use case is made on every call and given the repository that the provider returns at
    // that moment.
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  public static PasswordRecoveryGetSavedLoginUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new PasswordRecoveryGetSavedLoginUC_Factory(passwordRecoveryRepositoryProvider);
  }

  /**
   * Direct wrapper around the constructor; get() relies on it so the use case is built in a single
   * place.
   */
  public static PasswordRecoveryGetSavedLoginUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository) {
    return new PasswordRecoveryGetSavedLoginUC(passwordRecoveryRepository);
  }
}
