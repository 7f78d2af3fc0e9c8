package com.solrerix.ui.bonuses.impl.main.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableInputAreaLayout
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The promo code dialog: a code field (filled with [promocode] when given) whose submit calls
 * [onActionClick]; once the code is accepted its content shows the success message instead.
 */
class EnterPromoCodeCreator(
    private val onActionClick: (String) -> Unit,
    private val promocode: String?,
) : IDialogContentCreator<EnterPromoCodeCreator.ContentView> {

    /** The content of the shown dialog; null until the dialog builds it. */
    var contentView: ContentView? = null
        private set

    override fun getTitle(isTablet: Boolean): IStringVO = IStringVO.Resource(R.string.enter_promo_code_title)

    override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(context).also { contentView = it }

    override fun onContentUpdated(dialog: IDialog) = Unit

    inner class ContentView(context: Context) : IDialogContentView {

        private val input = SubmittableInputAreaLayout(context).apply {
            hint = context.getString(R.string.enter_promo_code_hint)
            promocode?.let { text = it }
            setOnSubmitListener(onActionClick)
        }

        private val successTv = TextView(context).apply {
            setText(R.string.enter_promo_code_success)
            visibility = View.GONE
        }

        override val view: View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(successTv)
        }

        override val contentBottomIndent: ISizeVO? = null

        /**
         * The code was accepted: the field gives way to the success message. A dialog opened just
         * for the result ([isDialogShown] false) shows only the message as well.
         */
        fun showSuccess(dialog: IDialog?, isDialogShown: Boolean) {
            input.visibility = View.GONE
            successTv.visibility = View.VISIBLE
        }
    }
}
