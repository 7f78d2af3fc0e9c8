/*
 * Payment operations contract; its one operation, restart, suspends and returns nothing.
 */
package ru.zalvovik.mobile.core.payment.domain

interface PaymentRepository {

    suspend fun restart()

}
