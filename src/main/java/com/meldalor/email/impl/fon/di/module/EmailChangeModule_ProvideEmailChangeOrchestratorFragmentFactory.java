/*
 * Narrows a generic Fragment to the EmailOrchestratorFragment type by handing the Fragment from
 * fragmentProvider to EmailChangeModule.provideEmailChangeOrchestratorFragment, so other bindings
 * can ask for the narrower type directly.
 */
package com.meldalor.email.impl.fon.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.email.impl.fon.ui.view.orchestrator.EmailOrchestratorFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailChangeModule_ProvideEmailChangeOrchestratorFragmentFactory implements Factory<EmailOrchestratorFragment> {
  private final EmailChangeModule module;

  private final Provider<Fragment> fragmentProvider;

  public EmailChangeModule_ProvideEmailChangeOrchestratorFragmentFactory(EmailChangeModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EmailOrchestratorFragment get() {
    // Asks fragmentProvider for a Fragment on every call and caches nothing here, so whether
    // callers share one instance depends on fragmentProvider.
    return provideEmailChangeOrchestratorFragment(module, fragmentProvider.get());
  }

  public static EmailChangeModule_ProvideEmailChangeOrchestratorFragmentFactory create(
      EmailChangeModule module, Provider<Fragment> fragmentProvider) {
    return new EmailChangeModule_ProvideEmailChangeOrchestratorFragmentFactory(module, fragmentProvider);
  }

  public static EmailOrchestratorFragment provideEmailChangeOrchestratorFragment(
      EmailChangeModule instance, Fragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never get a null fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideEmailChangeOrchestratorFragment(fragment));
  }
}
