package com.meldalor.core.commons.ui.contract

import android.content.Context
import android.view.View

/**
 * Makes the view that a screen with a transparent status bar shows under it (its "ceiling").
 */
interface CeilingViewProvider<V : View> {

    fun getCeilingView(context: Context): V?
}
