package com.meldalor.core.commons.ui.contract

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * Puts a screen's parts together: the view under the status bar (if any), the toolbar (if any)
 * and the screen's own content.
 */
interface IFragmentViewBuilder {

    fun build(context: Context, ceilingView: View?, toolbar: Toolbar?, content: View): View
}
