package com.meldalor.core.commons.async

import com.meldalor.core.api.async.IScopesProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** One set of subscription containers per owner (each view model gets its own). */
class ScopesProvider @Inject constructor() : IScopesProvider {
    override val onStopDisposables = CompositeDisposable()
    override val onDestroyDisposable = CompositeDisposable()
    override val onClearDisposables = CompositeDisposable()
}
