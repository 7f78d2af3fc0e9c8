package com.solrerix.data.core.security.impl.detector

import com.meldalor.core.security.impl.fon.domain.internal.emulator.EmulatorDetectController
import javax.inject.Inject

/** Emulator detection of the data layer: the same rules as [EmulatorDetectController]. */
class EmulatorDetector @Inject constructor() {

    private val controller = EmulatorDetectController()

    fun isEmulator(): Boolean = controller.isEmulator()
}
