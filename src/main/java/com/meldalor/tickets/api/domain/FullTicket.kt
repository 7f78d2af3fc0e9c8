package com.meldalor.tickets.api.domain

import com.meldalor.coupon.api.domain.data.CouponInfo

/** A ticket with its field values, messages, attachments and the objects its fields point at. */
data class FullTicket(
    val ticket: Ticket,
    val fields: List<TicketFieldValue>,
    val messages: List<TicketMessage>,
    val documents: List<MessageDocument>,
    val operations: List<OperationInfo>,
    val coupons: List<CouponInfo>,
    val clubs: List<ClubInfo>,
    val loyaltyActions: List<LoyaltyActionInfo>
)
