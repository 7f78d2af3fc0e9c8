package com.solrerix.ui.core.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the parts a fragment delegates its views to. Bound flows are collected while the view
 * is started.
 */
abstract class BaseViewDelegateV2(
    protected val viewLifecycleOwner: LifecycleOwner,
) {

    protected infix fun <T> Flow<T>.bindTo(action: (T) -> Unit) {
        val flow = this
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
