/*
 * Shows a superexpress coupon's detail lines in a sheet through the shared detailsView, with no
 * callbacks.
 */
package com.meldalor.operations.impl.ui.dialog

import android.content.Context
import android.view.View
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.solrerix.ui.core.common.vo.ISizeVO

/** The details sheet of a superexpress coupon: its lines. */
class SuperexpressHistoryDetailCreator(
    private val detailItems: List<IViewObject>,
) : IDialogContentCreator<SuperexpressHistoryDetailCreator.ContentView> {

    override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(context)

    override fun onContentUpdated(dialog: IDialog) = Unit

    inner class ContentView(context: Context) : IDialogContentView {

        /**
         * With onCopy null, long presses on header lines go unhandled. With no coupon factory,
         * line coupons are skipped, and superexpress rows get a null click listener.
         */
        override val view: View = OperationDetailsDialogCreator.detailsView(context, detailItems, null)

        override val contentBottomIndent: ISizeVO? = null
    }
}
