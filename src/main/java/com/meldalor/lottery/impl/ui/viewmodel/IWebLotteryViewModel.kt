package com.meldalor.lottery.impl.ui.viewmodel

import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate

interface IWebLotteryViewModel : IWebViewModel, ITabbarVMDelegate {

    /** Opens the identification process (or sign-in for a signed-out user), as the page asks. */
    fun goToIdent()

    /** Refreshes the session, and with it the balance, after the page reports a change. */
    fun updateBalance()
}
