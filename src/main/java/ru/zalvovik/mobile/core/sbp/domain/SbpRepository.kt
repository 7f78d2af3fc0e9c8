/*
 * Declares suspending SBP lookups: a pam by pocket code and recipient bank, banks by recipient
 * phone, and payment details.
 */
package ru.zalvovik.mobile.core.sbp.domain

interface SbpRepository {

    suspend fun getPamOfSbp(
        pocketCode: String,
        recipientBankId: String,
    ): PamOfSbp

    suspend fun getBanksOfSbp(recipientPhone: String): SbpBanks

    suspend fun getSbpPaymentDetails(): SbpPaymentDetails
}
