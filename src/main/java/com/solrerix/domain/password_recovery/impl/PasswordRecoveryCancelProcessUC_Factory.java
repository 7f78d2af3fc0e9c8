/*
 * Dagger factory that creates PasswordRecoveryCancelProcessUC from the password-recovery
 * repository and the locale repository. It keeps providers rather than instances and resolves both
 * only when get() runs. Each call therefore returns a separate use case object, wired to whatever
 * the providers hand back.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryCancelProcessUC_Factory implements Factory<PasswordRecoveryCancelProcessUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoveryCancelProcessUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoveryCancelProcessUC get() {
    // The repository comes first and the locale second, matching newInstance and the use case's
    // constructor.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoveryCancelProcessUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoveryCancelProcessUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static PasswordRecoveryCancelProcessUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository, ILocaleRepository localeRepository) {
    return new PasswordRecoveryCancelProcessUC(passwordRecoveryRepository, localeRepository);
  }
}
