/*
 * Maps a domain StartNewBankAccountRequest into a kotlinx-serializable DTO, adding a
 * cybertonicaTid value that the caller supplies separately.
 */
package ru.zalvovik.mobile.core.bankaccount.data

import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.core.bankaccount.domain.StartNewBankAccountRequest

/**
 * Every field is nullable, so null values pass through the mapping unchanged.
 */
@Serializable
internal data class StartNewBankAccountRequestDto(
    val channel: String?,
    val recipientAccount: String?,
    val recipientBic: String?,
    val paymentPurpose: String?,
    val rememberPocket: Boolean?,
    val cybertonicaTid: String?,
) {
    companion object {
        /**
         * Copies the five request fields one to one, with no checks or defaults.
         */
        fun fromDomain(
            request: StartNewBankAccountRequest,
            cybertonicaTid: String?,
        ) =
            StartNewBankAccountRequestDto(
                channel = request.channel,
                recipientAccount = request.recipientAccount,
                recipientBic = request.recipientBic,
                paymentPurpose = request.paymentPurpose,
                rememberPocket = request.rememberPocket,
                cybertonicaTid = cybertonicaTid,
            )
    }
}
