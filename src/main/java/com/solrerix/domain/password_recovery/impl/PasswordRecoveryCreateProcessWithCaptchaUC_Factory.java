/*
 * Dagger factory for PasswordRecoveryCreateProcessWithCaptchaUC. Unlike the other
 * password-recovery factories here, it depends on other password-recovery use cases. Besides the
 * repository and the locale repository, it takes interfaces for reading the saved login and the
 * saved recovery type. All four providers are stored in the constructor and resolved together in
 * get(), which passes them to newInstance(), so each call produces a new use case instance.
 */
package com.solrerix.domain.password_recovery.impl;

import com.solrerix.data.locale.api.ILocaleRepository;
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedLoginUC;
import com.solrerix.domain.password_recovery.api.IPasswordRecoveryGetSavedRecoveryTypeUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordRecoveryCreateProcessWithCaptchaUC_Factory implements Factory<PasswordRecoveryCreateProcessWithCaptchaUC> {
  private final Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  private final Provider<ILocaleRepository> localeRepositoryProvider;

  /**
   * Interface type, so the saved-login reader is whatever implementation the graph binds to
   * IPasswordRecoveryGetSavedLoginUC.
   */
  private final Provider<IPasswordRecoveryGetSavedLoginUC> getSavedLoginUCProvider;

  /**
   * Supplies the saved-recovery-type use case, which is resolved only when get() runs, not when
   * the factory is constructed.
   */
  private final Provider<IPasswordRecoveryGetSavedRecoveryTypeUC> getSavedRecoveryTypeUCProvider;

  public PasswordRecoveryCreateProcessWithCaptchaUC_Factory(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IPasswordRecoveryGetSavedLoginUC> getSavedLoginUCProvider,
      Provider<IPasswordRecoveryGetSavedRecoveryTypeUC> getSavedRecoveryTypeUCProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.getSavedLoginUCProvider = getSavedLoginUCProvider;
    this.getSavedRecoveryTypeUCProvider = getSavedRecoveryTypeUCProvider;
  }

  @Override
  public PasswordRecoveryCreateProcessWithCaptchaUC get() {
    // The order is repository, locale, saved login, then saved recovery type, and newInstance and
    // the use case constructor expect exactly this sequence.
    return newInstance(passwordRecoveryRepositoryProvider.get(), localeRepositoryProvider.get(), getSavedLoginUCProvider.get(), getSavedRecoveryTypeUCProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same four providers.
   */
  public static PasswordRecoveryCreateProcessWithCaptchaUC_Factory create(
      Provider<IPasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ILocaleRepository> localeRepositoryProvider,
      Provider<IPasswordRecoveryGetSavedLoginUC> getSavedLoginUCProvider,
      Provider<IPasswordRecoveryGetSavedRecoveryTypeUC> getSavedRecoveryTypeUCProvider) {
    return new PasswordRecoveryCreateProcessWithCaptchaUC_Factory(passwordRecoveryRepositoryProvider, localeRepositoryProvider, getSavedLoginUCProvider, getSavedRecoveryTypeUCProvider);
  }

  public static PasswordRecoveryCreateProcessWithCaptchaUC newInstance(
      IPasswordRecoveryRepository passwordRecoveryRepository, ILocaleRepository localeRepository,
      IPasswordRecoveryGetSavedLoginUC getSavedLoginUC,
      IPasswordRecoveryGetSavedRecoveryTypeUC getSavedRecoveryTypeUC) {
    return new PasswordRecoveryCreateProcessWithCaptchaUC(passwordRecoveryRepository, localeRepository, getSavedLoginUC, getSavedRecoveryTypeUC);
  }
}
