package com.meldalor.debugsettings.impl.ui.viewmodel

/** The device's id for the test processes and the link that runs them for this device. */
data class TestProcessesInfo(
    val deviceId: String,
    val url: String,
)
