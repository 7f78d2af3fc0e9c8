/*
 * When invoked, dispatches the Dismiss action to the given store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SendCloseActionLambda(private val store: YmView) : Function0<Unit> {

    override fun invoke() {
        store.dispatch(YmWalletStore.Action.Dismiss)
    }
}
