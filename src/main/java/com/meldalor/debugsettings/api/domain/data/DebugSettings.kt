package com.meldalor.debugsettings.api.domain.data

/** [isAvailable]: the settings list shows the debug settings row. */
data class DebugSettings(val isAvailable: Boolean)
