/*
 * Passes a tapped footer link's value straight to the footer view delegate's link handler.
 */
package com.meldalor.line.impl.fon.ui.view

import com.meldalor.footer.api.ui.IFooterViewDelegate

/** A footer link opens its address. */
internal class FooterLinkClickCallback(
    private val footerViewDelegate: IFooterViewDelegate
) : (String) -> Unit {
    override fun invoke(value: String) = footerViewDelegate.onLinkClickListener(value)
}
