/*
 * Returns the owner's current holder state, read again on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OwnerStateLambda(
    private val owner: ScreenDependencies
) : () -> Any {

    override fun invoke(): Any {
        return owner.stateHolder.state
    }
}
