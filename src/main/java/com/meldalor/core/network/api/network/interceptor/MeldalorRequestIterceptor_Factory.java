package com.meldalor.core.network.api.network.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new MeldalorRequestIterceptor; the user agent string is read from its provider
 * at that moment and not kept here.
 */
public final class MeldalorRequestIterceptor_Factory implements Factory<MeldalorRequestIterceptor> {
  private final Provider<String> userAgentProvider;

  public MeldalorRequestIterceptor_Factory(Provider<String> userAgentProvider) {
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public MeldalorRequestIterceptor get() {
    return newInstance(userAgentProvider.get());
  }

  public static MeldalorRequestIterceptor_Factory create(Provider<String> userAgentProvider) {
    return new MeldalorRequestIterceptor_Factory(userAgentProvider);
  }

  public static MeldalorRequestIterceptor newInstance(String userAgent) {
    return new MeldalorRequestIterceptor(userAgent);
  }
}
