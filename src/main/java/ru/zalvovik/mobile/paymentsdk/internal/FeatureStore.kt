package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store

/**
 * A feature's store as [StateSelector] reads it and [FeatureBinder] binds it: its current [state].
 * No store of the build is one.
 */
internal interface FeatureStore {

    val state: State

    /** What [FeatureBinder] binds: its states go to an [IntentSink], its labels to [ActionBindings]. */
    interface State : Store<Any, Any, Any>
}
