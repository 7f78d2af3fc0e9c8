package com.meldalor.dialog.android.api

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrerix.ui.core.common.vo.ISizeVO

/**
 * The body of a dialog. Once title, content and buttons are in place the view may bind to them.
 */
interface IDialogContentView {

    /** Null for content made only of a title and buttons. */
    val view: View?

    /** Space below the content; null leaves the view's own margin. */
    val contentBottomIndent: ISizeVO?

    fun bindWith(titleTv: TextView, buttonsContainer: ViewGroup, contentContainer: ViewGroup) = Unit

    fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean = false
}
