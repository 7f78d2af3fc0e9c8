package com.meldalor.core.commons.async

import com.meldalor.core.api.async.IScopesProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * The three subscription containers of one screen or view model; their owner clears each at its
 * stage (stop, view destruction, clearing).
 */
class ScopesProvider : IScopesProvider {
    override val onStopDisposables = CompositeDisposable()
    override val onDestroyDisposable = CompositeDisposable()
    override val onClearDisposables = CompositeDisposable()
}
