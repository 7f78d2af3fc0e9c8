package com.meldalor.dialog.android.api

import android.content.Context
import android.view.View
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * What a dialog shows: its title, its content view and its buttons.
 */
interface IDialogContentCreator<CV : IDialogContentView> {

    fun getTitle(isTablet: Boolean): IStringVO? = null

    fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): CV

    fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> = emptyList()

    /**
     * Called once the dialog shows this content.
     */
    fun onContentUpdated(dialog: IDialog)
}
