/*
 * State reducer that checks the pocket whose code matches the selected one and unchecks all the
 * others. Every other state field is left as it was.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class UpdatePocketsSelection(private val selectedPocket: BookmakerWithdrawalC2cPocketViewState) :
    (SelectPocketBookmakerWithdrawalC2cViewState) -> SelectPocketBookmakerWithdrawalC2cViewState {
    override fun invoke(
        state: SelectPocketBookmakerWithdrawalC2cViewState
    ): SelectPocketBookmakerWithdrawalC2cViewState {
        val newPockets = state.pockets.map { pocketViewState ->
            val isChecked = pocketViewState.pocket.pocketCode == selectedPocket.pocket.pocketCode
            // Items whose flag is already right are reused, so only pockets that flip get new
            // instances.
            if (pocketViewState.isChecked != isChecked) {
                pocketViewState.copy(isChecked = isChecked)
            } else {
                pocketViewState
            }
        }

        return state.copy(
            pockets = newPockets,
        )
    }
}
