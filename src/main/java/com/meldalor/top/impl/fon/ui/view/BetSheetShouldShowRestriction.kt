/*
 * Parameterless supplier that answers true on every call, using no state.
 */
package com.meldalor.top.impl.fon.ui.view

internal object BetSheetShouldShowRestriction : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
