/*
 * Produces RestrictionProblemStateNavigationHandler instances from three providers: a router, a
 * navigation handler for RestrictionNavigationEvent, and an event caster typed by verification
 * status, process status and that event type. Building the factory only stores the providers; each
 * get() resolves all three and passes them through newInstance, creating a new handler every time.
 */
package com.meldalor.restrictions.impl.ru.ui.callback;

import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionProblemStateNavigationHandler_Factory implements Factory<RestrictionProblemStateNavigationHandler> {
  private final Provider<IRouter> routerProvider;

  /**
   * Requested through the interface parameterised by RestrictionNavigationEvent, so whichever
   * binding satisfies that exact parameterisation is what the new handler receives.
   */
  private final Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider;

  private final Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider;

  public RestrictionProblemStateNavigationHandler_Factory(Provider<IRouter> routerProvider,
      Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider,
      Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider) {
    this.routerProvider = routerProvider;
    this.restrictionNavigationHandlerProvider = restrictionNavigationHandlerProvider;
    this.restrictionEventCasterProvider = restrictionEventCasterProvider;
  }

  /**
   * Resolution order is router, navigation handler, then event caster; an exception from an
   * earlier provider means the later ones are never asked and no handler is built.
   */
  @Override
  public RestrictionProblemStateNavigationHandler get() {
    return newInstance(routerProvider.get(), restrictionNavigationHandlerProvider.get(), restrictionEventCasterProvider.get());
  }

  /**
   * Same result as calling the constructor with these providers in this order.
   */
  public static RestrictionProblemStateNavigationHandler_Factory create(
      Provider<IRouter> routerProvider,
      Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider,
      Provider<IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionEventCasterProvider) {
    return new RestrictionProblemStateNavigationHandler_Factory(routerProvider, restrictionNavigationHandlerProvider, restrictionEventCasterProvider);
  }

  /**
   * Lets callers build the handler from instances they already hold, without going through any
   * provider.
   */
  public static RestrictionProblemStateNavigationHandler newInstance(IRouter router,
      IRestrictionNavigationHandler<RestrictionNavigationEvent> restrictionNavigationHandler,
      IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> restrictionEventCaster) {
    return new RestrictionProblemStateNavigationHandler(router, restrictionNavigationHandler, restrictionEventCaster);
  }
}
