/*
 * Maps a pocket-start request from the domain model into a serializable transfer object. The
 * companion factory copies every domain field unchanged and adds the one value the domain request
 * does not carry, cybertonicaTid, which the caller supplies.
 */
package ru.zalvovik.mobile.core.pocket.data

import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.core.pocket.domain.Amount
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest

/**
 * The generated serializer needs every property type to be serializable, so the domain Amount
 * class must have its own serializer.
 */
@Serializable
internal data class StartPocketRequestDto(
    val channel: String,
    val smsCode: String?,
    val rememberPocket: Boolean?,
    val cybertonicaTid: String?,
    val recipientBankId: String?,
    val senderBankId: String?,
    val pocketCode: String?,
    val appInstalled: String?,
    val sberPocketId: String?,
    val pocketName: String?,
    val isLongTermPaymentApproved: Boolean?,
    val appDeepLink: String?,
    val senderMessage: String?,
    val amount: Amount?,
) {
    /**
     * Only channel is non-null, so any other field may be null and stays null after mapping.
     */
    companion object {
        /**
         * Fields are copied one-to-one with no checks or conversion. A null cybertonicaTid gives a
         * DTO with that field null.
         */
        fun fromDomain(
            startPocketRequest: StartPocketRequest,
            cybertonicaTid: String?,
        ) = StartPocketRequestDto(
            channel                  = startPocketRequest.channel,
            smsCode                  = startPocketRequest.smsCode,
            rememberPocket           = startPocketRequest.rememberPocket,
            cybertonicaTid           = cybertonicaTid,
            recipientBankId          = startPocketRequest.recipientBankId,
            senderBankId             = startPocketRequest.senderBankId,
            pocketCode               = startPocketRequest.pocketCode,
            appInstalled             = startPocketRequest.appInstalled,
            sberPocketId             = startPocketRequest.sberPocketId,
            pocketName               = startPocketRequest.pocketName,
            isLongTermPaymentApproved= startPocketRequest.isLongTermPaymentApproved,
            appDeepLink              = startPocketRequest.appDeepLink,
            senderMessage            = startPocketRequest.senderMessage,
            amount                   = startPocketRequest.amount,
        )
    }
}
