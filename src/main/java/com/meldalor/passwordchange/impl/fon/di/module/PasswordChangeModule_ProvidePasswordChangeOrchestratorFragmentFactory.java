/*
 * Supplies the password change orchestrator fragment: each get call resolves a plain Fragment from
 * its provider and passes it to the module's providePasswordChangeOrchestratorFragment, which
 * decides how that fragment becomes the orchestrator type.
 */
package com.meldalor.passwordchange.impl.fon.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.passwordchange.impl.fon.ui.view.orchestrator.PasswordChangeOrchestratorFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordChangeModule_ProvidePasswordChangeOrchestratorFragmentFactory implements Factory<PasswordChangeOrchestratorFragment> {
  private final PasswordChangeModule module;

  private final Provider<Fragment> fragmentProvider;

  public PasswordChangeModule_ProvidePasswordChangeOrchestratorFragmentFactory(
      PasswordChangeModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PasswordChangeOrchestratorFragment get() {
    return providePasswordChangeOrchestratorFragment(module, fragmentProvider.get());
  }

  public static PasswordChangeModule_ProvidePasswordChangeOrchestratorFragmentFactory create(
      PasswordChangeModule module, Provider<Fragment> fragmentProvider) {
    return new PasswordChangeModule_ProvidePasswordChangeOrchestratorFragmentFactory(module, fragmentProvider);
  }

  /**
   * A null return from the module is rejected with a NullPointerException, so consumers of this
   * factory never receive a null fragment.
   */
  public static PasswordChangeOrchestratorFragment providePasswordChangeOrchestratorFragment(
      PasswordChangeModule instance, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.providePasswordChangeOrchestratorFragment(fragment));
  }
}
