/*
 * Stores a Parcelable payload in a fragment's arguments under a fixed key and reads it back lazily
 * as the reified type.
 */
package com.meldalor.android.extension

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.UninitializedPropertyAccessException
import kotlin.lazy

fun <F : Fragment, P : Parcelable> F.addPayload(payload: P): F {
    val bundle = Bundle().apply {
        putParcelable("payload", payload)
    }
    // Replaces any existing arguments rather than merging into them.
    arguments = bundle
    return this
}

/**
 * Arguments are read on first access, and a missing payload throws with the expected class name.
 */
inline fun <reified P : Parcelable> Fragment.getPayload() = lazy {
    arguments?.getParcelable<P>("payload")
        ?: throw UninitializedPropertyAccessException("${P::class.java.canonicalName} missing")
}
