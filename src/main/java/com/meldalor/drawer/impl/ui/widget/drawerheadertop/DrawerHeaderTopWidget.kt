/*
 * Renders the signed-in header from one DrawerHeaderState.Authorized. The account icon and the two
 * marks are set for every state. The state's kind then picks either the client name line or one of
 * the two balance widgets, and the others are hidden. DrawerFragmentUtil calls acceptState before
 * making this view visible. The companion's bindDataLines is shared by both balance widgets, so
 * their profit, in-game and bonus lines follow one rule.
 */
package com.meldalor.drawer.impl.ui.widget.drawerheadertop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.data.BalanceState
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState

/**
 * The signed-in header's upper part: the account button (its icon, with a mark when the account
 * needs attention; a tap runs the account click listener), the in-app messages mark, and either
 * the client's name (account menu) or the balance (main menu: the ordinary or the zero-balance
 * form; nothing while it loads).
 */
class DrawerHeaderTopWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val accountIv: ImageView
    private val accountAlertView: View
    private val inAppMessagesView: View
    private val clientNameTv: TextView
    private val balanceWidget: DrawerHeaderBalanceWidget
    private val zeroBalanceWidget: DrawerHeaderZeroBalanceWidget

    init {
        inflate(context, R.layout.w_drawer_header_top, this)
        accountIv = findViewById(R.id.account_iv)
        accountAlertView = findViewById(R.id.account_alert)
        inAppMessagesView = findViewById(R.id.in_app_messages_alert)
        clientNameTv = findViewById(R.id.client_name_tv)
        balanceWidget = findViewById(R.id.default_balance_widget)
        zeroBalanceWidget = findViewById(R.id.zero_balance_widget)
    }

    fun acceptState(state: DrawerHeaderState.Authorized) {
        // The icon is set on every state, so switching between the account menu and the main menu
        // keeps it current.
        state.accountState.iconResId.into(accountIv)
        accountAlertView.visibility = if (state.accountState.hasAccountAlert) View.VISIBLE else View.GONE
        // A null in-app messages state counts as no unread messages, because the == true check
        // hides the mark for both null and false.
        inAppMessagesView.visibility =
            if (state.inAppMessagesState?.hasUnreadMessages == true) View.VISIBLE else View.GONE
        when (state) {
            is DrawerHeaderState.Authorized.Account -> {
                clientNameTv.setTextOrMakeGone(state.clientName)
                // Both balance widgets hide on the account menu, so a balance shown on the main
                // menu does not linger after switching.
                balanceWidget.visibility = View.GONE
                zeroBalanceWidget.visibility = View.GONE
            }
            is DrawerHeaderState.Authorized.Primary -> {
                clientNameTv.visibility = View.GONE
                val balance = state.balance
                // Visibility is set from the balance's type before binding. For example, Loading
                // leaves both widgets GONE while the when below binds nothing, so earlier text
                // stays in the hidden widgets until the next data state.
                balanceWidget.visibility = if (balance is BalanceState.Data.DefaultBalance) View.VISIBLE else View.GONE
                zeroBalanceWidget.visibility = if (balance is BalanceState.Data.ZeroBalance) View.VISIBLE else View.GONE
                when (balance) {
                    is BalanceState.Data.DefaultBalance -> balanceWidget.acceptState(balance)
                    is BalanceState.Data.ZeroBalance -> zeroBalanceWidget.acceptState(balance)
                    BalanceState.Loading -> Unit
                }
            }
        }
    }

    fun setOnAccountClickListener(listener: () -> Unit) {
        accountIv.setOnClickListener { listener() }
    }

    internal companion object {
        /** The lines both balance forms share; the profit line's container hides with its text. */
        fun bindDataLines(
            state: BalanceState.Data,
            totalBetsProfitContainer: View,
            totalBetsProfitTv: TextView,
            fundsInGameTv: TextView,
            bonusBalanceTv: TextView,
            bonusFundsInGameTv: TextView
        ) {
            // The state is typed as the common BalanceState.Data, so these fields exist on both
            // the ordinary and the zero-balance forms.
            totalBetsProfitTv.setTextOrMakeGone(state.totalBetsProfit)
            totalBetsProfitContainer.visibility = if (state.totalBetsProfit != null) View.VISIBLE else View.GONE
            fundsInGameTv.setTextOrMakeGone(state.fundsInGame)
            bonusBalanceTv.setTextOrMakeGone(state.bonusBalance)
            bonusFundsInGameTv.setTextOrMakeGone(state.bonusFundsInGame)
        }
    }
}
