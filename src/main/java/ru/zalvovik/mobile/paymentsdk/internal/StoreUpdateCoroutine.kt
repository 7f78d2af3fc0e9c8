/*
 * Copies the saveBinding.enabled option from the view model's options response into the state's
 * save-binding block visibility.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreUpdateCoroutine(
    private val store: SberPayViewModel,
) {
    suspend operator fun invoke() {
        val isSaveBindingVisible = store.optionsResponse.saveBinding.enabled
        store.updateState { it.copy(isSaveBindingBlockVisible = isSaveBindingVisible) }
    }
}
