package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ParentInflater : (ViewGroup) -> LayoutInflater {

    /**
     * Uses the parent's context, so inflated rows get the parent's theme.
     */
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

}
