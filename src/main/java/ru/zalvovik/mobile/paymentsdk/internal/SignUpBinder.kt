package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.ViewModel

/**
 * The sign-up screen's view model: its store ([Step]), the router its labels go through and the
 * form's field errors the backend gave ([ViolationsState], shared with the code screen). The store
 * lives as long as this view model.
 */
internal class SignUpBinder(
    val store: Effect,
    val router: AppRouter,
    val violations: ViolationsState,
) : ViewModel() {

    override fun onCleared() {
        store.dispose()
    }
}
