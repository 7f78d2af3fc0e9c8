package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The payment whose customer signs in, and the customer's phone. */
@Parcelize
internal data class SignInParams(val paymentId: String, val phone: String) : Parcelable
