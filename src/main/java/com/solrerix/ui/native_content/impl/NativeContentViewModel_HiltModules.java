/*
 * Registers NativeContentViewModel in two parts. BindsModule puts it into a map of ViewModel
 * instances keyed by its fully qualified class name, and KeyModule adds the same name to a set of
 * strings.
 */
package com.solrerix.ui.native_content.impl;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NativeContentViewModel_HiltModules {
  private NativeContentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string KeyModule returns exactly, or lookups by that key will
     * find nothing.
     */
    @Binds
    @IntoMap
    @StringKey("com.solrerix.ui.native_content.impl.NativeContentViewModel")
    public abstract ViewModel binds(NativeContentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.solrerix.ui.native_content.impl.NativeContentViewModel";
    }
  }
}
