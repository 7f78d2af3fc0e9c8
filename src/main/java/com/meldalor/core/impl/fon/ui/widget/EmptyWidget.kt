package com.meldalor.core.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** An empty row: takes its place in a list and shows nothing. */
class EmptyWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs)
