package ru.zalvovik.mobile.paymentsdk.internal

internal interface Router2 {

    fun routeCommand(command: PaymentSdkCommand)

    /**
     * Vararg form for several commands in one call; it also accepts none.
     */
    fun routeCommands(vararg routerCommand: PaymentSdkCommand)
}
