package com.meldalor.core.api.async

import io.reactivex.disposables.CompositeDisposable

/**
 * Subscription containers bound to the lifecycle stages of a screen: cleared on stop, on view
 * destruction and when the owner is cleared.
 */
interface IScopesProvider {
    val onStopDisposables: CompositeDisposable
    val onDestroyDisposable: CompositeDisposable
    val onClearDisposables: CompositeDisposable
}
