package com.solrerix.betsoperationswithdrawal.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the history of bets, operations and withdrawals. */
@Parcelize
class BetsOperationsWithdrawalPayload : BaseScreenPayload(ScreenKind.HISTORY)
