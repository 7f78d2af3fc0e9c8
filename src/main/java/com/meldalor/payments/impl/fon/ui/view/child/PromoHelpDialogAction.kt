package com.meldalor.payments.impl.fon.ui.view.child

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.dialog.android.api.IDialog

/**
 * Closes the first deposit promo help dialog and opens the rules page.
 */
internal class PromoHelpDialogAction(
    private val fragment: DepositFragment,
    private val rulesUrl: String,
    private val buttonText: IStringVO
) : (IDialog) -> Unit {
    override fun invoke(dialog: IDialog) {
        // The dialog is closed first, then the rules URL opens as an internal web page with
        // buttonText.
        dialog.dismiss()
        fragment.router.openScreen(WebPayload.internal(rulesUrl, buttonText))
    }
}
