/*
 * Adapts a footer view delegate to a String callback for links.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.footer.api.ui.IFooterViewDelegate

/**
 * Forwards the deposit footer callback.
 */
internal class LinkClickForwarder(private val delegate: IFooterViewDelegate) : (String) -> Unit {
    /**
     * Each link string goes to onLinkClickListener unchanged, with no formatting or checks here.
     */
    override fun invoke(link: String) = delegate.onLinkClickListener(link)
}
