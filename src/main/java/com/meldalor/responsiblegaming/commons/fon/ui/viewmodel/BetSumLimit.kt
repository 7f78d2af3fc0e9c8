/*
 * Switch state and amount for one bet sum limit; actualValue is null when unchecked.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

data class BetSumLimit(val isChecked: Boolean, val value: Double?) {
    val actualValue: Double? get() = if (isChecked) value else null
}
