/*
 * Yields the ClubsFragment that ClubsModule derives from a plain Fragment: get() takes the
 * Fragment from its provider and hands it, with the stored module, to the static
 * provideClubsFragment, which delegates to ClubsModule.provideClubsFragment.
 */
package com.meldalor.feature.club.impl.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.feature.club.impl.ui.view.ClubsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClubsModule_ProvideClubsFragmentFactory implements Factory<ClubsFragment> {
  private final ClubsModule module;

  private final Provider<Fragment> fragmentProvider;

  public ClubsModule_ProvideClubsFragmentFactory(ClubsModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ClubsFragment get() {
    return provideClubsFragment(module, fragmentProvider.get());
  }

  public static ClubsModule_ProvideClubsFragmentFactory create(ClubsModule module,
      Provider<Fragment> fragmentProvider) {
    return new ClubsModule_ProvideClubsFragmentFactory(module, fragmentProvider);
  }

  public static ClubsFragment provideClubsFragment(ClubsModule instance, Fragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideClubsFragment(fragment));
  }
}
