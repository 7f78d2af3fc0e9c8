/*
 * Creates PasswordRecoverySendCodeUC objects for Dagger from two providers, one for a
 * password-recovery repository and one for a locale repository, held in final fields from
 * construction on.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoverySendCodeUC_Factory implements Factory<PasswordRecoverySendCodeUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoverySendCodeUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoverySendCodeUC get() {
    // Each call resolves both providers, repository first, and returns a fresh use case from
    // newInstance. Whether the two dependencies are shared between calls depends only on what the
    // providers return.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoverySendCodeUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoverySendCodeUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  /**
   * Static path for building the use case without providers, for callers that already hold both
   * dependencies.
   */
  public static PasswordRecoverySendCodeUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository,
      ILocaleRepository localeRepository) {
    return new PasswordRecoverySendCodeUC(passwordRecoveryRepository, localeRepository);
  }
}
