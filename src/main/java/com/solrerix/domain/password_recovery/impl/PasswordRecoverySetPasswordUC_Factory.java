/*
 * Supplies PasswordRecoverySetPasswordUC objects for Dagger. The two providers given to create or
 * the constructor are stored, and get() turns them into concrete repository and locale objects for
 * newInstance.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoverySetPasswordUC_Factory implements Factory<PasswordRecoverySetPasswordUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  public PasswordRecoverySetPasswordUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public PasswordRecoverySetPasswordUC get() {
    // No instance is cached, so two get() calls yield two separate use cases. Each is built from
    // whatever the providers hand back at that moment, and the repository provider is called
    // first.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get());
  }

  public static PasswordRecoverySetPasswordUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider) {
    return new PasswordRecoverySetPasswordUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider);
  }

  /**
   * The argument order matches the use case constructor: repository, then locale.
   */
  public static PasswordRecoverySetPasswordUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository,
      ILocaleRepository localeRepository) {
    return new PasswordRecoverySetPasswordUC(passwordRecoveryRepository, localeRepository);
  }
}
