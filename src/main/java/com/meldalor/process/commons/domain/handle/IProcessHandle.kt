package com.meldalor.process.commons.domain.handle

/** A process handle's life: handling (polling, steps) runs between these calls. */
interface IProcessHandle {
    fun startHandling()

    fun stopHandling()
}
