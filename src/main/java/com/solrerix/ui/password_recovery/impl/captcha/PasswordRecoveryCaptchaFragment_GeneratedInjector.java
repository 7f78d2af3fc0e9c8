/*
 * Declares the single method through which a PasswordRecoveryCaptchaFragment instance receives
 * field injection.
 */
package com.solrerix.ui.password_recovery.impl.captcha;

public interface PasswordRecoveryCaptchaFragment_GeneratedInjector {
  void injectPasswordRecoveryCaptchaFragment(
      PasswordRecoveryCaptchaFragment passwordRecoveryCaptchaFragment);
}
