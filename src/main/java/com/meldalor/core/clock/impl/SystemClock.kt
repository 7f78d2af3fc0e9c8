package com.meldalor.core.clock.impl

import com.meldalor.core.clock.api.IClock
import javax.inject.Inject

/** The device's wall clock. */
class SystemClock @Inject constructor() : IClock {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
