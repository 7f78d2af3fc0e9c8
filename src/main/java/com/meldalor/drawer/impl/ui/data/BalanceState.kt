/*
 * Models the drawer's balance view as either a Loading placeholder or Data, and every Data variant
 * carries the same four optional secondary figures as string view objects. DefaultBalance gives
 * the monetary balance as text, while ZeroBalance variants present it through divider button view
 * objects. Because the hierarchy is sealed, a when over BalanceState can cover every case without
 * an else branch.
 */
package com.meldalor.drawer.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.uikit.widgets.buttons.RightDividerButtonVO
import com.meldalor.core.uikit.widgets.buttons.RightDividerTitleButtonVO

sealed class BalanceState {

    sealed class Data : BalanceState() {
        /**
         * These are abstract here, so callers can read the four figures from any Data without
         * checking which variant it is.
         */
        abstract val totalBetsProfit: IStringVO?
        abstract val fundsInGame: IStringVO?
        abstract val bonusBalance: IStringVO?
        abstract val bonusFundsInGame: IStringVO?

        data class DefaultBalance(
            val monetaryBalance: IStringVO,
            val holdBalance: IStringVO?,
            override val totalBetsProfit: IStringVO?,
            override val fundsInGame: IStringVO?,
            override val bonusBalance: IStringVO?,
            override val bonusFundsInGame: IStringVO?
        ) : Data()

        sealed class ZeroBalance : Data() {
            // Short requires exactly one title button.
            data class Short(
                val balanceButtonVO: RightDividerTitleButtonVO,
                override val totalBetsProfit: IStringVO?,
                override val fundsInGame: IStringVO?,
                override val bonusBalance: IStringVO?,
                override val bonusFundsInGame: IStringVO?
            ) : ZeroBalance()

            // Full has a plain button and a button with hold, and either of them may be null.
            data class Full(
                val balanceButtonVO: RightDividerButtonVO?,
                val balanceWithHoldButtonVO: RightDividerTitleButtonVO?,
                override val totalBetsProfit: IStringVO?,
                override val fundsInGame: IStringVO?,
                override val bonusBalance: IStringVO?,
                override val bonusFundsInGame: IStringVO?
            ) : ZeroBalance()
        }
    }

    /**
     * Loading is a single shared object that carries no values.
     */
    object Loading : BalanceState()
}
