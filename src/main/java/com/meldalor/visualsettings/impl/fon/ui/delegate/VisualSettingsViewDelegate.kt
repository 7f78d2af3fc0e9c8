/*
 * Binds a view to its VM delegate: observe subscribes to settingsMode and themeChangedEvent under
 * the given lifecycle owner and forwards each value to updateMode or changeTheme.
 */
package com.meldalor.visualsettings.impl.fon.ui.delegate

import androidx.lifecycle.LifecycleOwner

abstract class VisualSettingsViewDelegate(
    private val vmDelegate: IVisualSettingsVMDelegate
) : IVisualSettingsViewDelegate {
    override fun observe(lifecycleOwner: LifecycleOwner) {
        vmDelegate.settingsMode.observe(lifecycleOwner) {
            updateMode(it)
        }
        vmDelegate.themeChangedEvent.observe(lifecycleOwner) {
            changeTheme(it)
        }
    }
}
