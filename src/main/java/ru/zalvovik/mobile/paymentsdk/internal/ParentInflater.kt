/*
 * Supplies a LayoutInflater from the parent ViewGroup's context, usable as a plain (ViewGroup) ->
 * LayoutInflater function.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ParentInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
