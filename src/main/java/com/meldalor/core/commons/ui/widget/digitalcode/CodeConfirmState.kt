package com.meldalor.core.commons.ui.widget.digitalcode

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * What a code-confirmation field shows: its notices (the title, the contact the code went to, an
 * error and a hint), how many digits the code has, how many resends are left (null: unknown) and
 * when the code may be sent again (null: no resend timer).
 */
data class CodeConfirmState(
    val primaryNotice: IStringVO?,
    val secondaryNotice: IStringVO?,
    val errorNotice: IStringVO?,
    val hintNotice: IStringVO?,
    val codeLength: Int,
    val resendRemainingAttempts: Int?,
    val resendInfo: ResendInfo?
) {

    /** When the code may be sent again: a delay counted from the moment the state arrived. */
    sealed class ResendInfo {
        abstract val startedAtMillis: Long

        protected abstract val delayInMillis: Long

        /** Milliseconds until a resend is allowed at [nowMillis]; 0 once the delay has passed. */
        fun remainingMillis(nowMillis: Long): Long =
            (startedAtMillis + delayInMillis - nowMillis).coerceAtLeast(0)

        data class PeriodicInSecond(val delaySeconds: Int, override val startedAtMillis: Long) : ResendInfo() {
            override val delayInMillis: Long get() = delaySeconds * 1000L
        }

        data class PeriodicInMilliseconds(val delayMillis: Int, override val startedAtMillis: Long) : ResendInfo() {
            override val delayInMillis: Long get() = delayMillis.toLong()
        }
    }

    companion object {
        /** Before the process says anything: no notices, a six-digit code, no resend. */
        val default = CodeConfirmState(null, null, null, null, 6, null, null)
    }
}
