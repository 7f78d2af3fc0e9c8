/*
 * Supplies the DepositLimitsOrchestratorFragmentDeprecated binding by delegating to
 * provideDepositLimitsOrchestratorFragment on a fixed DepositLimitsModule instance. The Fragment
 * passed to that method is resolved from fragmentProvider on every get() call, and the module's
 * result is null-checked before it is returned.
 */
package com.meldalor.process.android.depositlimits.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.process.android.depositlimits.ui.view.orchestrator.DepositLimitsOrchestratorFragmentDeprecated;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositLimitsModule_ProvideDepositLimitsOrchestratorFragmentFactory implements Factory<DepositLimitsOrchestratorFragmentDeprecated> {
  /**
   * The module is held directly, not through a Provider, so every get() call goes to the same
   * module object.
   */
  private final DepositLimitsModule module;

  private final Provider<Fragment> fragmentProvider;

  public DepositLimitsModule_ProvideDepositLimitsOrchestratorFragmentFactory(
      DepositLimitsModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DepositLimitsOrchestratorFragmentDeprecated get() {
    return provideDepositLimitsOrchestratorFragment(module, fragmentProvider.get());
  }

  public static DepositLimitsModule_ProvideDepositLimitsOrchestratorFragmentFactory create(
      DepositLimitsModule module, Provider<Fragment> fragmentProvider) {
    return new DepositLimitsModule_ProvideDepositLimitsOrchestratorFragmentFactory(module, fragmentProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module method returns null, so
   * get() never yields null. A null instance fails with NullPointerException at the method call
   * itself.
   */
  public static DepositLimitsOrchestratorFragmentDeprecated provideDepositLimitsOrchestratorFragment(
      DepositLimitsModule instance, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideDepositLimitsOrchestratorFragment(fragment));
  }
}
