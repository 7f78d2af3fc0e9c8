package com.meldalor.core.commons.async

import io.reactivex.Scheduler

/**
 * The Rx schedulers the app runs its work on, injected so tests can swap them.
 */
interface ISchedulerProvider {
    val ioScheduler: Scheduler
    val computationScheduler: Scheduler
    val uiScheduler: Scheduler
}
