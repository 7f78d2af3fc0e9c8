package com.meldalor.tickets.commons.di;

import com.meldalor.tickets.commons.domain.usecase.TicketMessagingUC;

/** Makes the messaging use case of one ticket (assisted: the ticket id is given per call). */
public interface TicketMessagingUCFactory {
  TicketMessagingUC create(String ticketId);
}
