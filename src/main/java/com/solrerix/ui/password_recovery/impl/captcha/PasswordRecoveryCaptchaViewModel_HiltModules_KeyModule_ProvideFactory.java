/*
 * Supplies the view-model key string from KeyModule.provide through a stateless factory that is
 * shared as one instance.
 */
package com.solrerix.ui.password_recovery.impl.captcha;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PasswordRecoveryCaptchaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PasswordRecoveryCaptchaViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns the holder's single instance. Under Java class-initialization rules, the nested
    // holder class is initialized only on first access, which gives lazy creation without locking.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null.
    return Preconditions.checkNotNullFromProvides(PasswordRecoveryCaptchaViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PasswordRecoveryCaptchaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PasswordRecoveryCaptchaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
