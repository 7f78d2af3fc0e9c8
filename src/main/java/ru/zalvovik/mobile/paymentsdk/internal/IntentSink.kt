package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.view.MviView

/** The view [FeatureBinder] renders a [FeatureStore]'s states on. Nothing implements it. */
internal interface IntentSink : MviView<Any, Any>
