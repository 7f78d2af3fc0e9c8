package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Возвращает стандартный [LayoutInflater], связанный с родительским [ViewGroup].
 */
internal object ParentViewInflater : (ViewGroup) -> LayoutInflater {
    /**
     * Using the parent's context keeps its theme for inflated views.
     */
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
