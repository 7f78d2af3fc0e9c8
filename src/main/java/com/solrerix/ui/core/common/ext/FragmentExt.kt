package com.solrerix.ui.core.common.ext

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * Replaces any existing arguments with a Bundle that holds only this payload.
 */
fun <F : Fragment, P : Parcelable> F.addPayload(payload: P): F {
    arguments = Bundle().apply {
        putParcelable(PAYLOAD_KEY, payload)
    }
    return this
}

/**
 * Read on first access only. Throws if the arguments or the payload are absent.
 */
inline fun <reified P : Parcelable> Fragment.getPayload(): Lazy<P> = lazy {
    arguments?.getParcelable<P>(PAYLOAD_KEY)
        ?: throw UninitializedPropertyAccessException("${P::class.java.canonicalName} missing")
}

const val PAYLOAD_KEY = "payload"

fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

fun Fragment.dip(value: Int): Int = requireContext().dip(value)

fun Fragment.dip(value: Float): Int = requireContext().dip(value)
