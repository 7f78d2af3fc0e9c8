/*
 * Contract for routing either one SDK command or several given as varargs.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface PaymentSdkNavigator {

    fun routeCommand(command: PaymentSdkCommand)

    fun routeCommands(vararg routerCommand: PaymentSdkCommand)
}
