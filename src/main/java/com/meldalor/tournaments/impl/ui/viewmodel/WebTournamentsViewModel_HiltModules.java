/*
 * Registers WebTournamentsViewModel under one string key in two multibindings. BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule adds the same key to a set of strings.
 */
package com.meldalor.tournaments.impl.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WebTournamentsViewModel_HiltModules {
  private WebTournamentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.meldalor.tournaments.impl.ui.viewmodel.WebTournamentsViewModel")
    public abstract ViewModel binds(WebTournamentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey above character for character.
      return "com.meldalor.tournaments.impl.ui.viewmodel.WebTournamentsViewModel";
    }
  }
}
