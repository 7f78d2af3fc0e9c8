/*
 * Adapts a footer view delegate to a plain Boolean callback.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.footer.api.ui.IFooterViewDelegate

/**
 * Forwards the deposit footer callback.
 */
internal class FooterRollClickForwarder(private val delegate: IFooterViewDelegate) : (Boolean) -> Unit {
    /**
     * The flag goes to onFooterRollClick unchanged, and nothing is filtered or stored.
     */
    override fun invoke(need: Boolean) = delegate.onFooterRollClick(need)
}
