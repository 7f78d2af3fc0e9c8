/*
 * Registers PasswordRecoveryCaptchaViewModel with Hilt's view-model lookup. KeyModule adds the
 * class name to a set of strings, and BindsModule binds the view model under that same string in a
 * map of ViewModel.
 */
package com.solrerix.ui.password_recovery.impl.captcha;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PasswordRecoveryCaptchaViewModel_HiltModules {
  private PasswordRecoveryCaptchaViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds below; if the two strings differ, the set entry and the
      // map entry no longer match.
      return "com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solrerix.ui.password_recovery.impl.captcha.PasswordRecoveryCaptchaViewModel")
    public abstract ViewModel binds(PasswordRecoveryCaptchaViewModel viewModel);
  }
}
