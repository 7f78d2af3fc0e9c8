package com.solrerix.app.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * What Hilt's view model factory does, written by hand: view models are made by the provider (a
 * committed *_Factory, as a rule) registered for their class; a class with no provider is left to
 * the screen's own default factory. View models that read their screen's saved state (its
 * arguments, such as the "payload") are registered with a provider that gets the SavedStateHandle
 * made for that screen.
 */
public final class ViewModelFactory {
  /** Makes a view model from the saved state of the screen that asks for it. */
  public interface SavedStateProvider<T extends ViewModel> {
    T get(SavedStateHandle handle);
  }

  private final Map<Class<?>, Provider<? extends ViewModel>> providers = new LinkedHashMap<>();

  private final Map<Class<?>, SavedStateProvider<? extends ViewModel>> savedStateProviders =
      new LinkedHashMap<>();

  public <T extends ViewModel> void register(Class<T> type, Provider<? extends T> provider) {
    providers.put(type, provider);
  }

  public <T extends ViewModel> void registerWithSavedState(Class<T> type, SavedStateProvider<? extends T> provider) {
    savedStateProviders.put(type, provider);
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

      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        SavedStateProvider<? extends ViewModel> savedStateProvider = savedStateProviders.get(modelClass);
        if (savedStateProvider != null) {
          return (T) savedStateProvider.get(SavedStateHandleSupport.createSavedStateHandle(extras));
        }
        Provider<? extends ViewModel> provider = providers.get(modelClass);
        return provider != null ? (T) provider.get() : fallback.create(modelClass, extras);
      }
    };
  }
}
