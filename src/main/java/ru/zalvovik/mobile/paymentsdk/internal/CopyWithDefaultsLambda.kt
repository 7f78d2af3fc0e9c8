/*
 * Maps a CardCvvInputViewState to a copy with isLoading set to false, exposed as one shared
 * instance.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CopyWithDefaultsLambda : (CardCvvInputViewState) -> CardCvvInputViewState {
    override fun invoke(it: CardCvvInputViewState): CardCvvInputViewState = it.copy(isLoading = false)

    companion object {
        @JvmField
        val instance = CopyWithDefaultsLambda()
    }
}
