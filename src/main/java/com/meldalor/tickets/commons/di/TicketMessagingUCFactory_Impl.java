/*
 * Implements TicketMessagingUCFactory by passing a caller-supplied betGuid to
 * TicketMessagingUC_Factory, which builds the use case.
 */
package com.meldalor.tickets.commons.di;

import com.meldalor.tickets.commons.domain.usecase.TicketMessagingUC;
import com.meldalor.tickets.commons.domain.usecase.TicketMessagingUC_Factory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TicketMessagingUCFactory_Impl implements TicketMessagingUCFactory {
  private final TicketMessagingUC_Factory delegateFactory;

  TicketMessagingUCFactory_Impl(TicketMessagingUC_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketMessagingUC create(String betGuid) {
    return delegateFactory.get(betGuid);
  }

  public static Provider<TicketMessagingUCFactory> create(
      TicketMessagingUC_Factory delegateFactory) {
    // InstanceFactory wraps this one implementation, so every get() on the returned Provider
    // yields the same factory object.
    return InstanceFactory.create(new TicketMessagingUCFactory_Impl(delegateFactory));
  }
}
