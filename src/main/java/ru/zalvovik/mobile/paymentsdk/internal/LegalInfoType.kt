package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the legal-info screen shows ([LegalInfoComponent.legalInfoType]); [CreateLegalInfoCaseLambda]
 * makes its case from it, with the fields each case takes. [TransferConfirm], [SmsCode] and [Default]
 * are the ones the screen is opened on; nothing makes the others.
 */
internal sealed interface LegalInfoType

internal data class Simple(val text: String?) : LegalInfoType

internal data class Header(val header: String?) : LegalInfoType

internal data class Items(val items: String?) : LegalInfoType

internal data class EmptySelection(val text: String?) : LegalInfoType

internal data class LegalInfo(val title: String?, val text: String?) : LegalInfoType

internal object SbpWithdrawal : LegalInfoType

internal data class PocketTransfer(val pocket: Pocket, val text: String, val title: String) : LegalInfoType

internal data class SbpPullIn(val title: String?, val text: String?) : LegalInfoType

internal data class SbpPullOut(val title: String?, val text: String?) : LegalInfoType

/** The SMS-code confirmation of a withdrawal from the pocket [text]; an optional code confirms at once. */
internal data class SmsCode(val title: String?, val text: Pocket?, private val required: Boolean) : LegalInfoType {
    fun isRequired(): Boolean = required
}

internal object Default : LegalInfoType
