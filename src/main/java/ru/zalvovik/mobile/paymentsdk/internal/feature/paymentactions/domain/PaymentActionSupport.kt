package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcelable
import kotlin.time.Duration
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** Parameters of an OTP action (pocketCode, phone, ...). */
internal typealias OtpParams = Map<String, String>

/** One field of a form the provider's page posts (extPayAuth, authenticatedFraudAction). */
@Serializable
@Parcelize
internal data class FormParam(val name: String, val value: String) : Parcelable

/** How long to poll the payment status and how often. */
internal data class PollSettings(val timeout: Duration, val timeBetweenRequests: Duration)

/** Marks the reference under which the status polling of a pollWaiting action runs. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
internal annotation class StatusPollingActionReferenceKey

/** Marks an action URL that is valid for its payment id only. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
internal annotation class PaymentIdDependentActionUrl
