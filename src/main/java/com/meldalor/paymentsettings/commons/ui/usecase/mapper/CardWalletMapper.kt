/*
 * Turns the repositories' load results into the deposit settings' states. A null result stands for
 * a load still in flight. Both maps take the same three-way shape: null, error, success.
 */
package com.meldalor.paymentsettings.commons.ui.usecase.mapper

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.Card
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannel
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannelState
import com.solrerix.core.common.data.Optional

/**
 * Cards: loading until loaded, the failure, or the cards with the one being renamed marked (the
 * cards' info only when it loaded). Receipts: the channel chosen on the screen wins over the loaded one.
 */
class CardWalletMapper : ICardWalletMapper {

    /**
     * A card is marked as editing only when its mask equals editingMaskId. An empty Optional gives
     * null, which never equals a card's mask, so no card is marked. A cards info that failed or
     * has not come leaves the info null, but the cards still show.
     */
    override fun map(
        result: FallibleInstance<List<CardData>>?,
        editingMaskId: Optional<String>,
        cardsInfo: FallibleInstance<CardsInfo>?
    ): CardWalletState = when (result) {
        null -> CardWalletState.Loading
        is FallibleInstance.Error -> CardWalletState.Error(result.errorData)
        is FallibleInstance.Success -> CardWalletState.Data(
            result.instance.map { Card(it, it.mask == editingMaskId.toNullable()) },
            (cardsInfo as? FallibleInstance.Success)?.instance
        )
    }

    /**
     * Example: loaded channel A with selected B gives one row, B, selected. Loaded A with nothing
     * selected gives A. If both are empty, the list is empty.
     */
    override fun map(
        result: FallibleInstance<Optional<ReceiptsPreferredChannel>>?,
        receiptChannelSelected: Optional<ReceiptsPreferredChannel>
    ): ReceiptChannelState = when (result) {
        null -> ReceiptChannelState.Loading
        is FallibleInstance.Error -> ReceiptChannelState.Error(result.errorData)
        is FallibleInstance.Success -> ReceiptChannelState.Data(
            listOfNotNull(receiptChannelSelected.toNullable() ?: result.instance.toNullable())
                .map { ReceiptChannel(it, isSelected = true) }
        )
    }
}
