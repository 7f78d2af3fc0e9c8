package com.meldalor.tickets.api.domain.usecase

import com.meldalor.navigation.api.screen.BaseScreenPayload
import io.reactivex.Single

/** The screen for a support topic: the client's open ticket on it, else the topic's template. */
interface IIdentTicketUC {
    fun getIdentTicketPayload(ticketTemplateName: String, excludeHiddenTemplates: Boolean): Single<BaseScreenPayload>
}
