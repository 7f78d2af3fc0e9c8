/*
 * Exposes the view model key string as a Factory; both get and provide return KeyModule.provide's
 * value after a non-null check by Preconditions.
 */
package com.meldalor.tournaments.impl.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebTournamentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WebTournamentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WebTournamentsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Class initialization builds INSTANCE once, on the first call to create, and every later call
   * returns that same object.
   */
  private static final class InstanceHolder {
    private static final WebTournamentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebTournamentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
