package com.meldalor.core.impl.fon.web.ui.viewmodel

import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The toolbar's "create a support ticket" button of a web page. */
sealed class TicketButtonState {

    object NotAvailable : TicketButtonState()

    /** Shown; pressing it opens [payload]. */
    data class Available(val payload: BaseScreenPayload) : TicketButtonState()
}
