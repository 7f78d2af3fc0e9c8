package com.meldalor.pinsettings.commons.domain

import com.meldalor.core.clock.api.IClock
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent

/** Holds, for the life of the process, whether the PIN was entered and when that was last cleared. */
class PinWasEnteredAgent(private val clock: IClock) : IPinWasEnteredAgent {

    @Volatile
    private var wasEntered = false

    /** When the entered PIN was cleared; null while it has not been entered or not been cleared since. */
    @Volatile
    private var clearedAtMillis: Long? = null

    override fun setPinWasEntered(wasEntered: Boolean) {
        if (wasEntered) {
            clearedAtMillis = null
        } else if (this.wasEntered) {
            clearedAtMillis = clock.currentTimeMillis
        }
        this.wasEntered = wasEntered
    }

    override fun isPinEntryValid(timeoutMillis: Long): Boolean {
        if (wasEntered) return true
        val clearedAt = clearedAtMillis ?: return false
        return clock.currentTimeMillis - clearedAt < timeoutMillis
    }
}
