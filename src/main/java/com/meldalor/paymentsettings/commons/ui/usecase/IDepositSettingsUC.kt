/*
 * Exposes the deposit settings' streams to the screen: a global loading flag, error dialogs as
 * LiveData, and the card wallet and receipt channel states. The screen passes its scopes to
 * createInteraction and gets an Interaction back. Through that Interaction it sends its UI events
 * and reads whether editing is on.
 */
package com.meldalor.paymentsettings.commons.ui.usecase

import androidx.lifecycle.LiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannelState
import io.reactivex.Observable

/** The deposit settings: the saved cards, the receipt channel, and what the screen asks to change. */
interface IDepositSettingsUC {

    val rxGlobalLoadingVisibility: Observable<Boolean>

    val errorDialogMessage: LiveData<IErrorData>

    val rxCardWalletState: Observable<CardWalletState>

    val rxReceiptChannelState: Observable<ReceiptChannelState>

    fun createInteraction(scopesProvider: IScopesProvider): Interaction

    interface Interaction {

        val isEditMode: Boolean

        fun handleUiEvent(event: InternalDepositSettingsUiEvent)
    }
}
