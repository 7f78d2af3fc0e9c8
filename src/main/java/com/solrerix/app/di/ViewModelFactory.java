package com.solrerix.app.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * What Hilt's view model factory does, written by hand: view models are made by the provider (a
 * committed *_Factory, as a rule) registered for their class; a class with no provider is left to
 * the screen's own default factory.
 */
public final class ViewModelFactory {
  private final Map<Class<?>, Provider<? extends ViewModel>> providers = new LinkedHashMap<>();

  public <T extends ViewModel> void register(Class<T> type, Provider<? extends T> provider) {
    providers.put(type, provider);
  }

  /** The factory a screen hands to its ViewModelProvider, over the screen's own default factory. */
  public ViewModelProvider.Factory over(final ViewModelProvider.Factory fallback) {
    return new ViewModelProvider.Factory() {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Provider<? extends ViewModel> provider = providers.get(modelClass);
        return provider != null ? (T) provider.get() : fallback.create(modelClass);
      }
    };
  }
}
