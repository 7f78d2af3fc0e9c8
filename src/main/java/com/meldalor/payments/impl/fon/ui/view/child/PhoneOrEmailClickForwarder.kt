/*
 * Adapts a footer view delegate to a String callback for contact buttons.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.footer.api.ui.IFooterViewDelegate

/**
 * Forwards the deposit footer callback.
 */
internal class PhoneOrEmailClickForwarder(
    private val delegate: IFooterViewDelegate
) : (String) -> Unit {
    /**
     * The phone or email value passes unchanged to onPhoneOrEmailButtonClick, and all handling is
     * left to the delegate.
     */
    override fun invoke(value: String) = delegate.onPhoneOrEmailButtonClick(value)
}
