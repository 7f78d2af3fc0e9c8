package com.meldalor.event.impl.ui.widget.statistics

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The statistics row of one of a team's past results, whose Kotlin DSL
 * (EpoxyModelViewProcessorKotlinExtensions.kt) sets nothing on it: a plain view.
 */
class TeamEventResultWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
