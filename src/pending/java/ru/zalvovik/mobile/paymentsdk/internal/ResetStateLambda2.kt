package ru.zalvovik.mobile.paymentsdk.internal

internal object ResetStateLambda : (SelectCardViewState) -> SelectCardViewState {
    /**
     * Stateless transformation; passes null and the mask straight to copyWithMask.
     */
    override fun invoke(
        state: SelectCardViewState
    ): SelectCardViewState = SelectCardViewState.copyWithMask(state, null, 479)
}
