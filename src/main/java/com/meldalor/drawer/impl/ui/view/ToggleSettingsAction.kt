/*
 * When invoked, asks the fragment's view model to toggle settings.
 */
package com.meldalor.drawer.impl.ui.view

class ToggleSettingsAction(
    private val fragment: DrawerFragment
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.toggleSettings()
    }
}
