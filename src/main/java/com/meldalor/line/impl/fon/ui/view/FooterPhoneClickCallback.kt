package com.meldalor.line.impl.fon.ui.view

import com.meldalor.footer.api.ui.IFooterViewDelegate

/** The footer's phone button dials its number. */
internal class FooterPhoneClickCallback(
    private val footerViewDelegate: IFooterViewDelegate
) : (String) -> Unit {
    override fun invoke(value: String) = footerViewDelegate.onPhoneOrEmailButtonClick(value)
}
