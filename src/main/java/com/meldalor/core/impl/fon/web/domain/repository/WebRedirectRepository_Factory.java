/*
 * Builds WebRedirectRepository objects from an Android Context supplied through a Provider, either
 * as an injection Factory via get() or directly through the static newInstance.
 */
package com.meldalor.core.impl.fon.web.domain.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebRedirectRepository_Factory implements Factory<WebRedirectRepository> {
  private final Provider<Context> contextProvider;

  public WebRedirectRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WebRedirectRepository get() {
    // Asks the provider for a Context on every call and constructs a new repository each time, so
    // nothing is cached here.
    return newInstance(contextProvider.get());
  }

  public static WebRedirectRepository_Factory create(Provider<Context> contextProvider) {
    return new WebRedirectRepository_Factory(contextProvider);
  }

  public static WebRedirectRepository newInstance(Context context) {
    return new WebRedirectRepository(context);
  }
}
