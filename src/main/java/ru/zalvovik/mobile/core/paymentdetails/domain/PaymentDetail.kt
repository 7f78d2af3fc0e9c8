package ru.zalvovik.mobile.core.paymentdetails.domain

import kotlinx.serialization.Serializable

/**
 * Детали
 * получатель
 * перевода
 * */
@Serializable
public data class PaymentDetail(
    val title: String,
    val description: List<PaymentDescription>,
)
