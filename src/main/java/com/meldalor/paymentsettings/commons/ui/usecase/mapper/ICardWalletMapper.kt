/*
 * Declares the two overloads that turn load results into the deposit settings' screen states. The
 * overloads differ only in their argument types.
 */
package com.meldalor.paymentsettings.commons.ui.usecase.mapper

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannelState
import com.solrerix.core.common.data.Optional

/** The loaded cards (null while loading) and the receipt channel as the deposit settings' states. */
interface ICardWalletMapper {

    /**
     * editingMaskId names the card being renamed. A null or failed cardsInfo leaves the wallet's
     * text out without failing the cards.
     */
    fun map(
        result: FallibleInstance<List<CardData>>?,
        editingMaskId: Optional<String>,
        cardsInfo: FallibleInstance<CardsInfo>?
    ): CardWalletState

    /**
     * A success holding an empty Optional gives no channel at all unless one was selected.
     */
    fun map(
        result: FallibleInstance<Optional<ReceiptsPreferredChannel>>?,
        receiptChannelSelected: Optional<ReceiptsPreferredChannel>
    ): ReceiptChannelState
}
