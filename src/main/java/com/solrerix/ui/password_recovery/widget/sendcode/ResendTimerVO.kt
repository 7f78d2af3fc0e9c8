/*
 * Models the three resend-button states: Countdown with text while disabled, Ready with text while
 * enabled, and Unavailable with only an id, which hides the button.
 */
package com.solrerix.ui.password_recovery.widget.sendcode

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class ResendTimerVO : IViewObjectV2, IViewObject {

    /**
     * Declaring these abstract makes every subtype supply its own; the data classes generate them
     * from id and text.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    data class Countdown(
        override val id: String,
        val text: IStringVO,
    ) : ResendTimerVO()

    data class Ready(
        override val id: String,
        val text: IStringVO,
    ) : ResendTimerVO()

    data class Unavailable(
        override val id: String,
    ) : ResendTimerVO()
}
