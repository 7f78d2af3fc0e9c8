package com.meldalor.coupon.api.domain.data

/**
 * The taxes and sums of the bet slip as the server computed them for the current stake: the most
 * net profit refunded, the tax, the refund, the most win after taxes, the stake limits, the
 * coefficient and the most win for the current quotes.
 */
data class TaxesItem(
    val maxRefundedNetProfit: Double?,
    val taxesTaxAmount: Double?,
    val taxesRefundAmount: Double?,
    val taxesPossibleMaxWinAfterTaxes: Double?,
    val taxesMinAmount: Double?,
    val taxesMaxAmount: Double?,
    val coefficient: Double?,
    val taxesMaxAmountForCurrentQuotes: Double?,
)
