package com.meldalor.tickets.api.domain

import java.math.BigDecimal

/** An account operation a ticket refers to; [time] in milliseconds. */
class OperationInfo(
    val marker: String?,
    val operationId: Long,
    val saldoId: Long,
    val time: Long,
    val kind: String,
    val sum: BigDecimal,
    val bonusSum: BigDecimal,
    val holdSum: BigDecimal
)
