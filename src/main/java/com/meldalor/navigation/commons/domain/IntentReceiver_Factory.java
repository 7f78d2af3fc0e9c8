/*
 * Constructs IntentReceiver objects for Dagger. get() gathers an IIntentHandler, an IRouter, a
 * Context and an IAppFeatures from four providers and calls the IntentReceiver constructor
 * directly. There is no module method in between and no null check on the inputs. Every call
 * yields a new IntentReceiver.
 */
package com.meldalor.navigation.commons.domain;

import android.content.Context;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.navigation.api.domain.IIntentHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntentReceiver_Factory implements Factory<IntentReceiver> {
  private final Provider<IIntentHandler> handlerProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public IntentReceiver_Factory(Provider<IIntentHandler> handlerProvider,
      Provider<IRouter> routerProvider, Provider<Context> contextProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.handlerProvider = handlerProvider;
    this.routerProvider = routerProvider;
    this.contextProvider = contextProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public IntentReceiver get() {
    // Arguments are resolved in declaration order, handler first, so any side effects inside the
    // providers happen in that sequence.
    return newInstance(handlerProvider.get(), routerProvider.get(), contextProvider.get(), appFeaturesProvider.get());
  }

  public static IntentReceiver_Factory create(Provider<IIntentHandler> handlerProvider,
      Provider<IRouter> routerProvider, Provider<Context> contextProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new IntentReceiver_Factory(handlerProvider, routerProvider, contextProvider, appFeaturesProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build an IntentReceiver the same way,
   * without wrapping them in providers.
   */
  public static IntentReceiver newInstance(IIntentHandler handler, IRouter router, Context context,
      IAppFeatures appFeatures) {
    return new IntentReceiver(handler, router, context, appFeatures);
  }
}
