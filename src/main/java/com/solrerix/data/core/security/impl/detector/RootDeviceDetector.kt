package com.solrerix.data.core.security.impl.detector

import android.content.Context
import com.meldalor.core.security.impl.fon.domain.internal.root.RootDetectController
import javax.inject.Inject

/** Root detection of the data layer: the same rules as [RootDetectController]. */
class RootDeviceDetector @Inject constructor(context: Context) {

    private val controller = RootDetectController(context)

    fun isRooted(): Boolean = controller.isRooted()
}
