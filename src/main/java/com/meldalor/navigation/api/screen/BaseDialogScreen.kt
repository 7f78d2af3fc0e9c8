package com.meldalor.navigation.api.screen

import androidx.fragment.app.DialogFragment

/**
 * A screen shown as a dialog fragment over the current screens. The tag finds a shown dialog
 * again to hide it; by default it is the screen class, so one dialog of a kind is shown at a time.
 */
abstract class BaseDialogScreen<F : DialogFragment, P : BaseScreenPayload>(val payload: P) {

    abstract fun getDialogFragment(payload: P): F

    open fun getTag(): String = javaClass.name

    fun createDialogFragment(): F = getDialogFragment(payload)
}
