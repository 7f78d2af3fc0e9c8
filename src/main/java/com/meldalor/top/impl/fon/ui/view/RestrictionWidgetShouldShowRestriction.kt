/*
 * Supplier for the restriction widget that answers true on every call.
 */
package com.meldalor.top.impl.fon.ui.view

internal object RestrictionWidgetShouldShowRestriction : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
