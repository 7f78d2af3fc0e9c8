/*
 * A function object that builds a message carrying the enabled flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private class SaveBindingStateLog(val enabled: Boolean) : () -> String {

    override fun invoke(): String = "onSaveBindingStateChanged: $enabled"
}
