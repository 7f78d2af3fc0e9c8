/*
 * Models the drawer header as a closed set of states: signed out, or signed in with one of two
 * forms that share message, account and betting-terms fields.
 */
package com.meldalor.drawer.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

sealed class DrawerHeaderState {
    /**
     * Both forms override the shared properties and pass them up to this constructor, so code
     * holding the parent type can read them directly.
     */
    sealed class Authorized(
        open val inAppMessagesState: InAppMessagesState?,
        open val accountState: AccountState,
        open val useBettingTermsV2: Boolean
    ) : DrawerHeaderState() {
        data class Account(
            val clientName: IStringVO?,
            override val inAppMessagesState: InAppMessagesState?,
            override val accountState: AccountState,
            override val useBettingTermsV2: Boolean
        ) : Authorized(inAppMessagesState, accountState, useBettingTermsV2)

        data class Primary(
            val balance: BalanceState,
            val isPaymentAvailable: Boolean,
            override val inAppMessagesState: InAppMessagesState?,
            override val accountState: AccountState,
            override val useBettingTermsV2: Boolean
        ) : Authorized(inAppMessagesState, accountState, useBettingTermsV2)
    }

    object Unauthorized : DrawerHeaderState()
}
