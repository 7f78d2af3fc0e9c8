package com.meldalor.paymentsettings.impl.fon.ui.vo

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel

/** A saved card's row (CardWidget): its name, last digits, whether it takes taps (no other card is being renamed) and may be renamed. */
data class CardVO(
    val maskId: String,
    val cardName: IStringVO,
    val cardLastNumber: IStringVO,
    val isEnabled: Boolean,
    val isRenameEnabled: Boolean,
) : IViewObject

/** The card being renamed (EditCardWidget): its current name, which a too short new name falls back to. */
data class EditCardVO(
    val maskId: String,
    val defaultName: IStringVO,
    val name: IStringVO,
) : IViewObject

/** The card wallet's information text. */
data class CardsInfoVO(val text: IStringVO) : IViewObject

/** The button that opens the new card screen. */
object NewCardWalletVO : IViewObject

/** A receipt channel and whether receipts go there. */
data class ReceiptChannelVO(val channel: ReceiptsPreferredChannel, val isSelected: Boolean) : IViewObject

/** What a problem state's button on the deposit settings does. */
enum class DepositSettingsProblemAction {
    AUTH,
    RETRY
}
