package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A feature's store as [StateSelector] reads it (and the pending FeatureBinder binds it): its
 * current [state]. No store of the build is one yet.
 */
internal interface FeatureStore {

    val state: State

    interface State
}
