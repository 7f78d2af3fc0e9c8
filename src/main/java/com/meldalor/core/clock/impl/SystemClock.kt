package com.meldalor.core.clock.impl

import com.meldalor.core.clock.api.ISynchronizableClock
import javax.inject.Inject

/** The device's wall clock; it is its own reference, so there is nothing to bring in line. */
class SystemClock @Inject constructor() : ISynchronizableClock {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    override fun synchronizeClock() = Unit
}
