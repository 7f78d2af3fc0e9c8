/*
 * Produces EventSubscriptionUC use cases by combining a scheduler source with three repositories:
 * one for subscriptions in general, one for event subscriptions, and an Rx-based event repository.
 * get() asks the four providers in declared order and passes their values by position to
 * newInstance, which constructs a fresh use case each time.
 */
package com.meldalor.subscription.commons.domain.usecase;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository;
import com.meldalor.subscription.api.network.ISubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSubscriptionUC_Factory implements Factory<EventSubscriptionUC> {
  /**
   * Holds a Provider of ISchedulerProvider; calling get() on it yields the scheduler provider
   * object, and that object, not a scheduler, is what the use case receives.
   */
  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider;

  private final Provider<IEventRepositoryRx> eventRepositoryProvider;

  /**
   * Stores the four providers without resolving them, so resolution and any failure happen later,
   * inside get().
   */
  public EventSubscriptionUC_Factory(Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.eventSubscriptionRepositoryProvider = eventSubscriptionRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventSubscriptionUC get() {
    return newInstance(schedulersProvider.get(), subscriptionRepositoryProvider.get(), eventSubscriptionRepositoryProvider.get(), eventRepositoryProvider.get());
  }

  public static EventSubscriptionUC_Factory create(
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider,
      Provider<IEventRepositoryRx> eventRepositoryProvider) {
    return new EventSubscriptionUC_Factory(schedulersProvider, subscriptionRepositoryProvider, eventSubscriptionRepositoryProvider, eventRepositoryProvider);
  }

  /**
   * Parameter order here sets the order of the EventSubscriptionUC constructor call;
   * eventRepository is typed IEventRepositoryRx, so only an implementation of that interface is
   * accepted.
   */
  public static EventSubscriptionUC newInstance(ISchedulerProvider schedulersProvider,
      ISubscriptionRepository subscriptionRepository,
      IEventSubscriptionRepository eventSubscriptionRepository,
      IEventRepositoryRx eventRepository) {
    return new EventSubscriptionUC(schedulersProvider, subscriptionRepository, eventSubscriptionRepository, eventRepository);
  }
}
