package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentStateCopier : (ViewState2) -> ViewState2 {

    override fun invoke(state: ViewState2): ViewState2 {
        // Resets only paymentMethod to its initial value; data class copy keeps every other field.
        return state.copy(paymentMethod = LoaderViewState.PaymentMethodType.initial())
    }

}
