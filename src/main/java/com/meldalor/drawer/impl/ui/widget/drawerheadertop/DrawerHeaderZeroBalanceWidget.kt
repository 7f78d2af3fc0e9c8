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
 * The signed-in header's balance when the account holds no money: the balance button (short form:
 * one titled button; full form: the balance and the balance with the sum on hold, either may be
 * absent) and the same profit, in-game and bonus lines as the ordinary balance.
 */
class DrawerHeaderZeroBalanceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val balanceTv: TextView
    private val balanceSubtitleTv: TextView
    private val totalBetsProfitContainer: View
    private val totalBetsProfitTv: TextView
    private val fundsInGameTv: TextView
    private val bonusBalanceTv: TextView
    private val bonusFundsInGameTv: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.w_drawer_header_zero_balance, this)
        balanceTv = findViewById(R.id.balance_tv)
        balanceSubtitleTv = findViewById(R.id.balance_subtitle_tv)
        totalBetsProfitContainer = findViewById(R.id.total_bets_profit_container)
        totalBetsProfitTv = findViewById(R.id.total_bets_profit_tv)
        fundsInGameTv = findViewById(R.id.funds_in_game_tv)
        bonusBalanceTv = findViewById(R.id.bonus_balance_tv)
        bonusFundsInGameTv = findViewById(R.id.bonus_funds_in_game_tv)
    }

    fun acceptState(state: BalanceState.Data.ZeroBalance) {
        when (state) {
            is BalanceState.Data.ZeroBalance.Short -> {
                balanceTv.setText(state.balanceButtonVO.title)
                balanceSubtitleTv.setTextOrMakeGone(state.balanceButtonVO.subtitle1)
            }
            is BalanceState.Data.ZeroBalance.Full -> {
                balanceTv.setTextOrMakeGone(state.balanceButtonVO?.text)
                balanceSubtitleTv.setTextOrMakeGone(state.balanceWithHoldButtonVO?.title)
            }
        }
        DrawerHeaderTopWidget.bindDataLines(
            state, totalBetsProfitContainer, totalBetsProfitTv, fundsInGameTv, bonusBalanceTv, bonusFundsInGameTv
        )
    }
}
