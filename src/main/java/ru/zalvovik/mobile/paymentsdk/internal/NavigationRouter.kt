/*
 * Turns each navigation request into a command object and adds it to one private CommandBuffer.
 * The requests are go to, replace, forward, back, new root, fragment result or a raw command.
 * Nothing runs until executePending asks the buffer to execute. Navigators are attached through
 * addNavigator or sendCommands and detached through clear.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle

internal open class NavigationRouter() {

    private val commandBuffer = CommandBuffer()

    fun executeCommand(command: PaymentSdkMarker) {
        commandBuffer.add(command)
    }

    fun navigateTo(screen: Marker) {
        commandBuffer.add(NavigateToCommand(screen))
    }

    fun replaceScreen(screen: Marker) {
        commandBuffer.add(ReplaceScreenCommand(screen))
    }

    fun back() {
        commandBuffer.add(BackCommand)
    }

    fun newRootScreen() {
        commandBuffer.add(NewRootScreenCommand())
    }

    fun executePending() {
        commandBuffer.execute()
    }

    fun setFragmentResult(requestKey: String, result: Bundle) {
        commandBuffer.add(FragmentResultCommand(requestKey, result))
    }

    fun forwardTo(screen: Marker) {
        commandBuffer.add(ForwardCommand(screen))
    }

    fun addNavigator(navigator: PaymentSdkNavigator) {
        commandBuffer.setNavigator(navigator)
    }

    /**
     * Does exactly what addNavigator does: it sets the buffer's navigator.
     */
    fun sendCommands(navigator: PaymentSdkNavigator) = addNavigator(navigator)

    /**
     * Removes the navigator from the buffer. The router keeps using the same buffer afterwards.
     */
    fun clear() = commandBuffer.removeNavigator()
}
