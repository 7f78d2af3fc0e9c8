/*
 * Smart filter button state: absent, or present with a selection flag and a line payload.
 */
package com.meldalor.drawer.impl.ui.data

import com.meldalor.line.api.ui.data.LinePayload

sealed class SmartFilterButtonState {
    data class Available(
        val isSelected: Boolean,
        val payload: LinePayload
    ) : SmartFilterButtonState()

    object NotAvailable : SmartFilterButtonState()
}
