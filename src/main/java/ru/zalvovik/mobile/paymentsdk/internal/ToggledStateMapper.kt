/*
 * Returns a copy of the auth state with the progress bar hidden and the phone input error set.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ToggledStateMapper : (AuthViewState) -> AuthViewState {
  override fun invoke(state: AuthViewState): AuthViewState =
      state.copy(
          showProgressBar = false,
          phoneInputError = true,
      )
}
