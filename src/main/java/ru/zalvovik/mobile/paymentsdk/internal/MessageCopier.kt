/*
 * Reducer that copies the previous view state and replaces only the recipient message with the
 * captured text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class MessageCopier(private val message: String) : (EditMessageBookmakerWithdrawalC2cViewState) -> EditMessageBookmakerWithdrawalC2cViewState {

    override fun invoke(oldState: EditMessageBookmakerWithdrawalC2cViewState): EditMessageBookmakerWithdrawalC2cViewState = oldState.copy(
        recipientMessage = message
    )
}
