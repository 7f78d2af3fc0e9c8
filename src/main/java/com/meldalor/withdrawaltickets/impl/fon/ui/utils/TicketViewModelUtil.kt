package com.meldalor.withdrawaltickets.impl.fon.ui.utils

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketResponse
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.withdrawaltickets.impl.fon.R
import com.meldalor.withdrawaltickets.impl.fon.ui.data.TicketsProblemStateAction
import com.meldalor.withdrawaltickets.impl.fon.ui.model.TicketData

/** Maps the withdrawal requests' server data for their screen. */
object TicketViewModelUtil {

    /** An unknown status name is kept as null. */
    fun map(ticket: TicketResponse, dateFormatFactory: IDateFormatFactory, clientId: String): TicketData =
        TicketData(
            id = ticket.id,
            status = TicketStatus.values().firstOrNull { it.name == ticket.status },
            createdDate = dateFormatFactory.dateWithYear.format(ticket.timestampMillis),
            createdTime = dateFormatFactory.timeOnly.format(ticket.timestampMillis),
            clientId = clientId,
        )

    /** The toolbar of a loaded request; none while it fails to load. */
    fun map(ticketData: FallibleInstance<TicketData>): TicketToolbarStateVO? =
        (ticketData as? FallibleInstance.Success)?.instance?.let {
            TicketToolbarStateVO(it.id.toString(), it.createdDate, it.createdTime, it.status.toTicketState(), false)
        }

    /**
     * The request's screen: a sign-in state when signed out, the error with a retry, else the request's header.
     * The catalog's request carries no documents or amounts, so the attachments in progress, the cache folder
     * and the formatters have nothing to show.
     */
    @Suppress("UNUSED_PARAMETER")
    fun map(
        ticketData: FallibleInstance<TicketData>,
        ticketAttachmentsInProgress: Set<String>,
        isAuthorized: Boolean,
        cacheDirPath: String,
        dateFormatFactory: IDateFormatFactory,
        currencyFormatter: ICurrencyFormatter
    ): List<IViewObject> = when {
        !isAuthorized -> listOf(
            ProblemStateVO(
                description = IStringVO.Resource(R.string.withdrawal_tickets_not_authorized),
                isButtonVisible = true,
                buttonText = IStringVO.Resource(R.string.coupon_history_sign_in),
                action = TicketsProblemStateAction.ACTION_LOGIN,
            )
        )
        ticketData is FallibleInstance.Error -> listOf(ticketData.errorData.toProblemStateVO(action = TicketsProblemStateAction.ACTION_RETRY))
        else -> (ticketData as FallibleInstance.Success).instance.let {
            listOf(TicketHeaderVO(it.id.toString(), it.createdDate, it.createdTime, it.status.toTicketState(), false))
        }
    }

    private fun TicketStatus?.toTicketState(): TicketState? = when (this) {
        TicketStatus.ACTIVE -> TicketState.IN_PROGRESS
        TicketStatus.PROCESSING -> TicketState.OPERATOR_IN_PROGRESS
        TicketStatus.CLOSED -> TicketState.CLOSED
        null -> null
    }
}
