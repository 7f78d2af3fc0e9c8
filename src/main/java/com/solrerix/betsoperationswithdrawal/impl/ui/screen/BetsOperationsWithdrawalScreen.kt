/*
 * A navigation screen whose fragment is built from the payload through the fragment's instantiate
 * method.
 */
package com.solrerix.betsoperationswithdrawal.impl.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.betsoperationswithdrawal.impl.ui.view.BetsOperationsWithdrawalFragment

/** The bets, operations and withdrawals tabs: a fresh [BetsOperationsWithdrawalFragment] for each payload. */
internal class BetsOperationsWithdrawalScreen(payload: BetsOperationsWithdrawalPayload) :
    AppScreen.FragmentScreen<BetsOperationsWithdrawalFragment, BetsOperationsWithdrawalPayload>(payload) {
    /**
     * The payload reaches the fragment only through instantiate, and that result is returned
     * directly.
     */
    override fun getFragment(payload: BetsOperationsWithdrawalPayload): BetsOperationsWithdrawalFragment =
        BetsOperationsWithdrawalFragment.instantiate(payload)
}
