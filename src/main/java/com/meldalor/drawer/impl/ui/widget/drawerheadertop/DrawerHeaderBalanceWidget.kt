/*
 * Inflates the balance layout once and keeps seven of its views. DrawerHeaderTopWidget calls
 * acceptState with an ordinary balance and shows this widget only in that case. The balance and
 * hold lines are written here. The profit, in-game and bonus lines go through
 * DrawerHeaderTopWidget.bindDataLines, the same code the zero-balance form uses.
 */
package com.meldalor.drawer.impl.ui.widget.drawerheadertop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.data.BalanceState

/**
 * The signed-in header's balance when there is money on the account: the balance, the sum on hold,
 * the total profit of the bets, the funds in game and the bonus balance (each line only when known).
 */
class DrawerHeaderBalanceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val balanceTv: TextView
    private val holdBalanceTv: TextView
    private val totalBetsProfitContainer: View
    private val totalBetsProfitTv: TextView
    private val fundsInGameTv: TextView
    private val bonusBalanceTv: TextView
    private val bonusFundsInGameTv: TextView

    init {
        // The inflated rows stack vertically inside this LinearLayout.
        orientation = VERTICAL
        inflate(context, R.layout.w_drawer_header_balance, this)
        balanceTv = findViewById(R.id.balance_tv)
        holdBalanceTv = findViewById(R.id.hold_balance_tv)
        totalBetsProfitContainer = findViewById(R.id.total_bets_profit_container)
        totalBetsProfitTv = findViewById(R.id.total_bets_profit_tv)
        fundsInGameTv = findViewById(R.id.funds_in_game_tv)
        bonusBalanceTv = findViewById(R.id.bonus_balance_tv)
        bonusFundsInGameTv = findViewById(R.id.bonus_funds_in_game_tv)
    }

    fun acceptState(state: BalanceState.Data.DefaultBalance) {
        // Only the main balance line uses setText here; the hold line and the shared lines use
        // setTextOrMakeGone.
        balanceTv.setText(state.monetaryBalance)
        holdBalanceTv.setTextOrMakeGone(state.holdBalance)
        DrawerHeaderTopWidget.bindDataLines(
            state, totalBetsProfitContainer, totalBetsProfitTv, fundsInGameTv, bonusBalanceTv, bonusFundsInGameTv
        )
    }
}
