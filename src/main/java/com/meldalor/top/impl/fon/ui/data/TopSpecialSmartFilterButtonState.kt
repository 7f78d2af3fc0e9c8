/*
 * The button is either available with a LinePayload or not available at all.
 */
package com.meldalor.top.impl.fon.ui.data

import com.meldalor.line.api.ui.data.LinePayload

sealed class TopSpecialSmartFilterButtonState {

    data class Available(
        val payload: LinePayload,
    ) : TopSpecialSmartFilterButtonState()

    /**
     * A single object, since the unavailable state carries no data.
     */
    object NotAvailable : TopSpecialSmartFilterButtonState()
}
