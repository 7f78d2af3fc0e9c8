/*
 * Supplies a PhoneChangeOrchestratorFragment by asking fragmentProvider for a plain Fragment and
 * passing it to the module's providePhoneChangeOrchestratorFragment. A null result is rejected
 * with a NullPointerException, and nothing is cached between calls.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator.PhoneChangeOrchestratorFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneChangeModule_ProvidePhoneChangeOrchestratorFragmentFactory implements Factory<PhoneChangeOrchestratorFragment> {
  private final PhoneChangeModule module;

  private final Provider<Fragment> fragmentProvider;

  public PhoneChangeModule_ProvidePhoneChangeOrchestratorFragmentFactory(PhoneChangeModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PhoneChangeOrchestratorFragment get() {
    // The Fragment is fetched on every call, so the result follows whatever fragmentProvider
    // returns at that moment.
    return providePhoneChangeOrchestratorFragment(module, fragmentProvider.get());
  }

  public static PhoneChangeModule_ProvidePhoneChangeOrchestratorFragmentFactory create(
      PhoneChangeModule module, Provider<Fragment> fragmentProvider) {
    return new PhoneChangeModule_ProvidePhoneChangeOrchestratorFragmentFactory(module, fragmentProvider);
  }

  public static PhoneChangeOrchestratorFragment providePhoneChangeOrchestratorFragment(
      PhoneChangeModule instance, Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.providePhoneChangeOrchestratorFragment(fragment));
  }
}
