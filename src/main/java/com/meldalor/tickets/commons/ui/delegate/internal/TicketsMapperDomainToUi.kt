package com.meldalor.tickets.commons.ui.delegate.internal

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFilterItem
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO
import com.meldalor.tickets.commons.ui.vo.TicketFilterVO
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.commons.ui.vo.TicketVO
import com.solrerix.ui.core.common.ext.asVO

/** The support tickets list's rows and filter chips from the domain tickets. */
internal class TicketsMapperDomainToUi(
    private val dateFormatFactory: IDateFormatFactory,
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures,
    private val betHistoryItemMapper: CouponInfoToBetHistoryVoMapper,
) {

    private val filters: List<TicketFilterItem>
        get() = listOf(
            TicketFilterItem.All(), TicketFilterItem.OperatorSide(), TicketFilterItem.ClientSide(),
            TicketFilterItem.InProgress(), TicketFilterItem.Closed(), TicketFilterItem.Draft(),
        )

    fun toTicketVo(ticket: Ticket): TicketVO? = TicketVO(
        id = ticket.id,
        templateId = ticket.templateId,
        title = ticket.caption.asVO(),
        subtitle = ticket.parentCaption?.asVO(),
        date = dateFormatFactory.dateTimeWithoutYear.formatToVO(ticket.lastActivityDate),
        state = ticket.state,
        hasUnreadMessages = ticket.hasUnreadMessages,
    )

    /**
     * The ticket screen's header: number, creation date and time, state, unread answers and the fields' rows.
     * The expanded coupons, bet types and subscription are not read.
     */
    fun mapFullTicketToHeader(
        fullTicket: FullTicket,
        expandedCouponIds: Set<String>,
        betTypes: Map<String, OperationBetType>,
        hasSubscription: Boolean,
    ): TicketHeaderVO = TicketHeaderVO(
        id = fullTicket.ticket.id,
        createdDate = dateFormatFactory.dateWithYear.format(fullTicket.ticket.createdDate),
        createdTime = dateFormatFactory.timeOnly.format(fullTicket.ticket.createdDate),
        state = fullTicket.ticket.state,
        hasUnreadMessages = fullTicket.ticket.hasUnreadMessages,
        fields = fullTicket.fields.mapNotNull(::mapFieldToHeader),
    )

    /** A header row for the bet, date-time and text fields (the bet by its coupon number); none for the others. */
    private fun mapFieldToHeader(field: TicketFieldValue): TicketFieldHeaderValueVO? = when (field) {
        is TicketFieldValue.Bet -> TicketFieldHeaderValueVO.Bet(field.fieldId, field.couponId, null)
        is TicketFieldValue.DateTime -> TicketFieldHeaderValueVO.DateTime(
            field.fieldId,
            field.caption,
            "${dateFormatFactory.dateWithYear.format(field.timeMillis)} ${dateFormatFactory.timeOnly.format(field.timeMillis)}",
        )
        is TicketFieldValue.AdditionalInfo -> TicketFieldHeaderValueVO.AdditionalInfo(field.fieldId, field.caption, field.text)
        else -> null
    }

    /** All and each filter some ticket satisfies, by sort order; none unless the tickets fall under two filters. */
    fun mapFilters(tickets: List<Ticket>, selectedFilter: TicketFilterItem): List<IViewObject> {
        val present = filters.filter { it !is TicketFilterItem.All && tickets.any(it.isSatisfied) }
        if (present.size < 2) return emptyList()
        return (listOf<TicketFilterItem>(TicketFilterItem.All()) + present).sortedBy { it.sortOrder }
            .map { TicketFilterVO(it.title, it.payload, it.payload == selectedFilter.payload) }
    }

    fun createFilterFromPayload(payload: TicketFilterPayload): TicketFilterItem =
        filters.first { it.payload == payload }
}
