/*
 * Produces RestrictionWidgetAgent instances for Dagger from five providers: schedulers, scopes, a
 * restriction widget provider, a restriction use case and a navigation handler. The constructor
 * and the static create both just store the providers in final fields. get resolves them on each
 * call and passes the results to newInstance, which calls the agent's constructor with the same
 * five values in the same order.
 */
package com.meldalor.restrictions.impl.ru.ui.agent;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler;
import com.meldalor.restrictions.commons.ui.widget.IRestrictionWidgetProvider;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionWidgetAgent_Factory implements Factory<RestrictionWidgetAgent> {
  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  /**
   * The widget provider and the use case must both use VerificationStatus and
   * VerificationProcessStatus, and the use case and the navigation handler must agree on
   * RestrictionNavigationEvent, so all three share one set of type arguments.
   */
  private final Provider<IRestrictionWidgetProvider<VerificationStatus, VerificationProcessStatus>> restrictionWidgetProvider;

  private final Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider;

  private final Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider;

  /**
   * Nothing is resolved or checked here. A null provider is kept as is and fails with a
   * NullPointerException only when get calls it.
   */
  public RestrictionWidgetAgent_Factory(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IRestrictionWidgetProvider<VerificationStatus, VerificationProcessStatus>> restrictionWidgetProvider,
      Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider,
      Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.restrictionWidgetProvider = restrictionWidgetProvider;
    this.restrictionUCProvider = restrictionUCProvider;
    this.restrictionNavigationHandlerProvider = restrictionNavigationHandlerProvider;
  }

  @Override
  public RestrictionWidgetAgent get() {
    // Each call asks all five providers again, from left to right starting with the scheduler
    // provider, and returns a new agent. Callers that need a single shared agent must keep the
    // result themselves.
    return newInstance(schedulerProvider.get(), scopesProvider.get(), restrictionWidgetProvider.get(), restrictionUCProvider.get(), restrictionNavigationHandlerProvider.get());
  }

  public static RestrictionWidgetAgent_Factory create(
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IRestrictionWidgetProvider<VerificationStatus, VerificationProcessStatus>> restrictionWidgetProvider,
      Provider<IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>> restrictionUCProvider,
      Provider<IRestrictionNavigationHandler<RestrictionNavigationEvent>> restrictionNavigationHandlerProvider) {
    return new RestrictionWidgetAgent_Factory(schedulerProvider, scopesProvider, restrictionWidgetProvider, restrictionUCProvider, restrictionNavigationHandlerProvider);
  }

  public static RestrictionWidgetAgent newInstance(ISchedulerProvider schedulerProvider,
      IScopesProvider scopesProvider,
      IRestrictionWidgetProvider<VerificationStatus, VerificationProcessStatus> restrictionWidgetProvider,
      IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> restrictionUC,
      IRestrictionNavigationHandler<RestrictionNavigationEvent> restrictionNavigationHandler) {
    // get uses this method, and callers can also use it on its own to build an agent from resolved
    // values without any provider.
    return new RestrictionWidgetAgent(schedulerProvider, scopesProvider, restrictionWidgetProvider, restrictionUC, restrictionNavigationHandler);
  }
}
