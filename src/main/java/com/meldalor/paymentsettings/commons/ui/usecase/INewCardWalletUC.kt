/*
 * Streams the new card screen's state. The screen passes its scopes to createInteraction and gets
 * an Interaction back, which carries its UI events.
 */
package com.meldalor.paymentsettings.commons.ui.usecase

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.paymentsettings.commons.domain.newcardwallet.event.InternalNewCardWalletUiEvent
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import io.reactivex.Observable

/** The new card screen's state for the signed-in client, and its loading. */
interface INewCardWalletUC {

    val rxNewCardWalletState: Observable<NewCardWalletState>

    fun createInteraction(scopesProvider: IScopesProvider): Interaction

    interface Interaction {

        fun handleUiEvent(event: InternalNewCardWalletUiEvent)
    }
}
