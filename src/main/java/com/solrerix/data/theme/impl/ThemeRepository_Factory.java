/*
 * Builds ThemeRepository objects under Dagger's Factory contract: the constructor or create stores
 * an IThemeManager provider, and each get call resolves that provider and passes the result to
 * newInstance.
 */
package com.solrerix.data.theme.impl;

import com.meldalor.core.api.ui.theme.IThemeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThemeRepository_Factory implements Factory<ThemeRepository> {
  private final Provider<IThemeManager> themeManagerProvider;

  public ThemeRepository_Factory(Provider<IThemeManager> themeManagerProvider) {
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public ThemeRepository get() {
    // A new ThemeRepository is built on every call; this factory caches no instance.
    return newInstance(themeManagerProvider.get());
  }

  public static ThemeRepository_Factory create(Provider<IThemeManager> themeManagerProvider) {
    return new ThemeRepository_Factory(themeManagerProvider);
  }

  public static ThemeRepository newInstance(IThemeManager themeManager) {
    return new ThemeRepository(themeManager);
  }
}
