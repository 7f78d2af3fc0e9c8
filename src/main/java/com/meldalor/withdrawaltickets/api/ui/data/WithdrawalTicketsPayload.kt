package com.meldalor.withdrawaltickets.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the list of the client's withdrawal requests. */
@Parcelize
class WithdrawalTicketsPayload : BaseScreenPayload(ScreenKind.HISTORY_WITHDRAWAL)
