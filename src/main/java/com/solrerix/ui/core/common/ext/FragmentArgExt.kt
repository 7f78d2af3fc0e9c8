package com.solrerix.ui.core.common.ext

import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * A fragment argument read on first access from the arguments bundle under [key]; throws if the
 * arguments or the value are absent.
 */
inline fun <reified T : Parcelable> Fragment.argOrThrow(key: String): Lazy<T> = lazy {
    arguments?.getParcelable<T>(key)
        ?: throw UninitializedPropertyAccessException("${T::class.java.canonicalName} missing under $key")
}
