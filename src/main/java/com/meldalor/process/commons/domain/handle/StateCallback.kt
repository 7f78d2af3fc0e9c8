package com.meldalor.process.commons.domain.handle

/** Given to the UI with a process step: it sends the step's data to the process. */
interface StateCallback<T> {
    fun requestNext(data: T)
}
