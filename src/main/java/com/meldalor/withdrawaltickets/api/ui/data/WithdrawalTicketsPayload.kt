package com.meldalor.withdrawaltickets.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the list of the client's withdrawal requests; [screenName] is the screen it is reported as. */
@Parcelize
class WithdrawalTicketsPayload(
    val screenName: ScreenKind = ScreenKind.HISTORY_WITHDRAWAL,
) : BaseScreenPayload(ScreenKind.HISTORY_WITHDRAWAL)
