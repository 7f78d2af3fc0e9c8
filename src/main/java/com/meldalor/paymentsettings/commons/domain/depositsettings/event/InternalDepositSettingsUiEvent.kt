/*
 * Each event is one request to the settings use case. The objects carry nothing, while the data
 * classes carry the card mask they act on or the chosen receipt channel.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.event

import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel

/** What the deposit settings screen asks its use case for. */
sealed class InternalDepositSettingsUiEvent {

    object LoadData : InternalDepositSettingsUiEvent()

    object RetryLoadData : InternalDepositSettingsUiEvent()

    data class RenameCard(val maskId: String) : InternalDepositSettingsUiEvent()

    object CancelEditing : InternalDepositSettingsUiEvent()

    data class DeleteCard(val maskId: String) : InternalDepositSettingsUiEvent()

    /**
     * A rename carries the card's default name as well as the new one.
     */
    data class SubmitRenameCard(val defaultName: String, val newName: String, val maskId: String) : InternalDepositSettingsUiEvent()

    data class SelectReceiptChannel(val channel: ReceiptsPreferredChannel) : InternalDepositSettingsUiEvent()
}
