/*
 * Fragment helpers for attaching an argument bundle and resolving a color resource.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Returns the same fragment, so the call chains after a constructor.
 */
internal fun <T : Fragment> T.withArguments(vararg pairs: Pair<String, Any?>) =
    apply { arguments = bundleOf(*pairs) }

/**
 * requireContext throws if the fragment is not attached.
 */
internal fun Fragment.getColorCompat(color: Int) =
    ContextCompat.getColor(requireContext(), color)
