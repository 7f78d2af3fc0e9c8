/*
 * Bundles the objects linked to a ticket in one response: the ticket, its messages and documents,
 * coupons, operations, clubs and loyalty actions. Every part is nullable, so callers must handle
 * any of them being missing.
 */
package com.meldalor.tickets.commons.network.dto

import com.meldalor.coupon.api.domain.data.CouponInfo
import com.google.gson.annotations.SerializedName

class TicketObjectsDTO(
    val ticket: TicketDTO?,
    val messages: List<TicketMessageDTO>?,
    val documents: List<MessageDocumentDTO>?,
    val coupons: List<CouponInfo>?,
    val operations: List<Operation>?,
    val clubs: List<Club>?,
    val loyaltyActions: List<LoyaltyAction>?
) {
    class Club(
        val geoId: Int,
        val address: String,
        val metroStations: List<MetroStation>?
    ) {
        class MetroStation(
            val metroStation: String
        )
    }

    /**
     * Gson reads the JSON key "Id" into id and "time" into timeSeconds. The amounts sum, bonusSum
     * and holdSum are Long, while marker and corr may be null.
     */
    class Operation(
        val marker: String?,
        val saldoId: Long,
        @SerializedName("Id")
        val id: Int,
        @SerializedName("time")
        val timeSeconds: Long,
        val operationId: Long,
        val kind: String,
        val sum: Long,
        val bonusSum: Long,
        val holdSum: Long,
        val corr: Long?
    )

    class LoyaltyAction(
        val title: String,
        val actionId: Long,
        val promoId: String,
        val state: String
    )
}
