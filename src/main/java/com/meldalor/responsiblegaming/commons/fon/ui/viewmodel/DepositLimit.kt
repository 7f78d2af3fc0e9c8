/*
 * Switch state and amount for a deposit limit; the amount counts only while checked.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

data class DepositLimit(val isChecked: Boolean, val value: Double) {
    val actualValue: Double? get() = if (isChecked) value else null
}
