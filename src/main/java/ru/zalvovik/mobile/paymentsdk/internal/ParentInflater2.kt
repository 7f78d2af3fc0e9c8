/*
 * Gives a LayoutInflater bound to the parent view group's context.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

private val ParentInflater2 = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
