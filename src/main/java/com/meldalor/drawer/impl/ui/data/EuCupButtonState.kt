/*
 * EU cup button state: absent, or present with a selection flag and a payload.
 */
package com.meldalor.drawer.impl.ui.data

import com.solrerix.worldcup.api.ui.data.WorldCupPayload

sealed class EuCupButtonState {
    data class Available(
        val isSelected: Boolean,
        val payload: WorldCupPayload
    ) : EuCupButtonState()

    object NotAvailable : EuCupButtonState()
}
