/*
 * Supplies a dialog's content as an EpoxyRecyclerView that the populate callback fills as soon as
 * it is created. Content updates are ignored and the view reports no bottom indent, so the list
 * holds only what populate put there, once per getContentView call.
 */
package com.meldalor.feature.helpcenter.impl.dialog

import android.content.Context
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.solrerix.ui.core.common.vo.ISizeVO

/** A dialog showing rich-text content (a dictionary term's body): a list that [populate] fills. */
class RTContentDialogCreator(
    private val populate: (EpoxyRecyclerView) -> Unit,
) : IDialogContentCreator<RTContentDialogCreator.ContentView> {

    override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(EpoxyRecyclerView(context)).also { populate(it.view) }

    override fun onContentUpdated(dialog: IDialog) = Unit

    class ContentView(override val view: EpoxyRecyclerView) : IDialogContentView {
        override val contentBottomIndent: ISizeVO? = null
    }
}
