/*
 * Exposes DepositSettingsContainerModule's provideDepositSettingsContainerFragment method as a
 * Dagger Factory that turns a plain Fragment into a DepositSettingsContainerFragment. get()
 * resolves the Fragment from its provider and passes it, with the stored module, to the static
 * helper, which calls the module method and rejects a null result.
 */
package com.meldalor.paymentsettings.impl.fon.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory
    implements Factory<DepositSettingsContainerFragment> {
  /**
   * The module instance is kept because the provide method called on it is an instance method.
   */
  private final DepositSettingsContainerModule module;

  private final Provider<Fragment> fragmentProvider;

  public DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory(
      DepositSettingsContainerModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DepositSettingsContainerFragment get() {
    return provideDepositSettingsContainerFragment(module, fragmentProvider.get());
  }

  public static DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory
      create(DepositSettingsContainerModule module, Provider<Fragment> fragmentProvider) {
    return new DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory(
        module, fragmentProvider);
  }

  public static DepositSettingsContainerFragment provideDepositSettingsContainerFragment(
      DepositSettingsContainerModule instance, Fragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // factory never hands out a null fragment.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDepositSettingsContainerFragment(fragment));
  }
}
