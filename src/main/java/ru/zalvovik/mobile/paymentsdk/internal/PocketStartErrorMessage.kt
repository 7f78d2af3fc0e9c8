/*
 * Supplies one fixed error message text each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object PocketStartErrorMessage : () -> String {

    override fun invoke(): String {
        return "Couldn't start pocket"
    }
}
