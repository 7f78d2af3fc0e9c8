/*
 * Implements a function type that forwards each chosen LocaleState to the given fragment's view
 * model.
 */
package com.meldalor.feature.settings.impl.fon.ui.view

import com.meldalor.settings.api.ui.data.LocaleState

internal class LocaleSelectionListener(
    private val fragment: SelectLocaleFragment,
) : (LocaleState) -> Unit {

    override fun invoke(state: LocaleState) {
        fragment.viewModel.onLocaleSelected(state)
    }
}
