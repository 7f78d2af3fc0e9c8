package com.solrerix.app.di

import com.meldalor.core.commons.async.ISchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The app's Rx schedulers: I/O and computation pools, the main thread for UI. */
class AppSchedulerProvider : ISchedulerProvider {
    override val ioScheduler: Scheduler get() = Schedulers.io()
    override val computationScheduler: Scheduler get() = Schedulers.computation()
    override val uiScheduler: Scheduler get() = AndroidSchedulers.mainThread()
}
