package com.meldalor.withdrawaltickets.impl.fon.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.withdrawaltickets.impl.fon.ui.model.TicketData
import io.reactivex.Single
import java.io.File

/** One withdrawal request of the signed-in client: its details, closing it, its attachments. */
interface IWithdrawalTicketsRepository {
    fun ticketDetails(ticketId: Long, clientId: String): Single<FallibleInstance<TicketData>>

    fun ticketClose(ticketId: Long): Single<FallibleInstance<Unit>>

    fun downloadContent(contentId: String): Single<FallibleInstance<File>>
}
