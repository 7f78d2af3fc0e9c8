/*
 * Supplies PasswordRecoveryResendCodeUC objects for Dagger, built from a password-recovery
 * repository and a locale repository. create and the constructor only store the two providers.
 * get() resolves both and passes them to newInstance, which callers can also use directly when
 * they already hold the two dependencies.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryResendCodeUC_Factory implements Factory<PasswordRecoveryResendCodeUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoveryResendCodeUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoveryResendCodeUC get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // locale provider. A new use case is built on every call, since nothing is cached here.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoveryResendCodeUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoveryResendCodeUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  public static PasswordRecoveryResendCodeUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository,
      ILocaleRepository localeRepository) {
    return new PasswordRecoveryResendCodeUC(passwordRecoveryRepository, localeRepository);
  }
}
