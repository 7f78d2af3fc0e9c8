/*
 * Describes the superexpress button's state: either available with a selection flag and payload,
 * or not available at all.
 */
package com.meldalor.drawer.impl.ui.data

import com.meldalor.superexpress.api.ui.data.SuperexpressPayload

sealed class SuperexpressButtonState {
    data class Available(
        val isSelected: Boolean,
        val payload: SuperexpressPayload
    ) : SuperexpressButtonState()
    object NotAvailable : SuperexpressButtonState()
}
