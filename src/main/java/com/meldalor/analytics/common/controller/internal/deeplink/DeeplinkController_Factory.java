/*
 * Produces DeeplinkController objects on demand from a stored Context provider and IJSONConverter
 * provider. get() resolves both and feeds them to newInstance, which calls the constructor, giving
 * a new controller per call.
 */
package com.meldalor.analytics.common.controller.internal.deeplink;

import android.content.Context;

import com.meldalor.core.commons.converter.IJSONConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeeplinkController_Factory implements Factory<DeeplinkController> {
  private final Provider<Context> contextProvider;

  private final Provider<IJSONConverter> jsonConverterProvider;

  public DeeplinkController_Factory(
      Provider<Context> contextProvider, Provider<IJSONConverter> jsonConverterProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public DeeplinkController get() {
    // Both providers are queried on each call in argument order, so the scoping of their own
    // bindings decides whether the Context and converter are shared between controllers.
    return newInstance(contextProvider.get(), jsonConverterProvider.get());
  }

  public static DeeplinkController_Factory create(
      Provider<Context> contextProvider, Provider<IJSONConverter> jsonConverterProvider) {
    return new DeeplinkController_Factory(contextProvider, jsonConverterProvider);
  }

  public static DeeplinkController newInstance(Context context, IJSONConverter jsonConverter) {
    return new DeeplinkController(context, jsonConverter);
  }
}
