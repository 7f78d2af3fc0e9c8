package com.meldalor.line.impl.fon.ui.view

import com.meldalor.footer.api.ui.IFooterViewDelegate

/** The footer's roll button opens or closes the footer. */
internal class FooterRollClickCallback(
    private val footerViewDelegate: IFooterViewDelegate
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = footerViewDelegate.onFooterRollClick(value)
}
