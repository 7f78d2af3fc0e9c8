package com.meldalor.payments.impl.fon.ui.view.child

/**
 * Condition that is always satisfied.
 */
internal object AlwaysTrue : () -> Boolean {
    /**
     * A shared singleton; every call returns true and has no side effects.
     */
    override fun invoke(): Boolean = true
}
