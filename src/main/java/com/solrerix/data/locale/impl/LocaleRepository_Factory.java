/*
 * Supplies LocaleRepository objects, each built around the ILocaleManager returned by the stored
 * provider. get() constructs a new repository on each call. create and newInstance are static
 * forms of the constructor and of get().
 */
package com.solrerix.data.locale.impl;

import com.meldalor.core.api.ui.locale.ILocaleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocaleRepository_Factory implements Factory<LocaleRepository> {
  private final Provider<ILocaleManager> localeManagerProvider;

  public LocaleRepository_Factory(Provider<ILocaleManager> localeManagerProvider) {
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public LocaleRepository get() {
    return newInstance(localeManagerProvider.get());
  }

  public static LocaleRepository_Factory create(Provider<ILocaleManager> localeManagerProvider) {
    return new LocaleRepository_Factory(localeManagerProvider);
  }

  public static LocaleRepository newInstance(ILocaleManager localeManager) {
    return new LocaleRepository(localeManager);
  }
}
