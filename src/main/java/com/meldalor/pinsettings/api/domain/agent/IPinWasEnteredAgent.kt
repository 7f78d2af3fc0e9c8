package com.meldalor.pinsettings.api.domain.agent

/**
 * Whether the PIN was entered in this visit to the app. The screens clear it when the user leaves
 * (home, recent apps, screen off, exit) and the lock screen sets it once unlocked.
 */
interface IPinWasEnteredAgent {
    fun setPinWasEntered(wasEntered: Boolean)

    /**
     * True while the entered PIN still holds: entered and not cleared since, or cleared less than
     * [timeoutMillis] ago.
     */
    fun isPinEntryValid(timeoutMillis: Long): Boolean
}
