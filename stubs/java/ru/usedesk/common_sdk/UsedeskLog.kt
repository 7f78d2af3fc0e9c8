// Stand-in for the Usedesk SDK's logger (ru.usedesk.common_sdk.UsedeskLog, Usedesk Android SDK,
// not on Maven Central): only the switch the app calls.
package ru.usedesk.common_sdk

object UsedeskLog {
    @Volatile
    var isEnabled = false
        private set

    fun enable() {
        isEnabled = true
    }
}
