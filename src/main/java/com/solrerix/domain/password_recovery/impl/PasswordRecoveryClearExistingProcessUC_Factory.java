/*
 * Dagger factory that builds PasswordRecoveryClearExistingProcessUC from the password-recovery
 * repository alone. Unlike the cancel and create factories, it takes no locale repository.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryClearExistingProcessUC_Factory implements Factory<PasswordRecoveryClearExistingProcessUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public PasswordRecoveryClearExistingProcessUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public PasswordRecoveryClearExistingProcessUC get() {
    // The repository provider is queried on every call, so a fresh use case is returned each time
    // even if the repository itself is shared.
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  public static PasswordRecoveryClearExistingProcessUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new PasswordRecoveryClearExistingProcessUC_Factory(passwordRecoveryRepositoryProvider);
  }

  /**
   * Builds the use case from an existing repository, bypassing the provider.
   */
  public static PasswordRecoveryClearExistingProcessUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository) {
    return new PasswordRecoveryClearExistingProcessUC(passwordRecoveryRepository);
  }
}
