package com.meldalor.line.impl.fon.ui.view

import com.meldalor.footer.api.ui.IFooterViewDelegate

/** The footer's e-mail button writes to its address. */
internal class FooterEmailClickCallback(
    private val footerViewDelegate: IFooterViewDelegate
) : (String) -> Unit {
    override fun invoke(value: String) = footerViewDelegate.onPhoneOrEmailButtonClick(value)
}
